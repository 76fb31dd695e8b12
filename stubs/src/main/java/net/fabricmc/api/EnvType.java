// Stand-in for Fabric Loader's EnvType: the side a piece of code belongs to.
package net.fabricmc.api;

public enum EnvType {
    CLIENT,
    SERVER
}
