// Stand-in for Minecraft's TypedActionResult (class_1271): an action result with a value (usually the stack in hand).
package net.minecraft;

public class class_1271<T> {
    private final class_1269 result;
    private final T value;

    public class_1271(class_1269 result, T value) {
        this.result = result;
        this.value = value;
    }

    public static <T> class_1271<T> method_22427(T value) { return new class_1271<>(class_1269.field_5812, value); }

    public static <T> class_1271<T> method_22430(T value) { return new class_1271<>(class_1269.field_5811, value); }

    public static <T> class_1271<T> fail(T value) { return new class_1271<>(class_1269.field_5814, value); }

    public T method_5466() { return value; }

    public class_1269 method_5467() { return result; }
}
