/*
 * Checks that morph data set on the server reaches clients. After Alex and the player morph, the
 * client's own player and its copy of Alex must carry the same MORPH_DATA as the server players.
 * The copy of Alex is found in the client world by the server entity's number. Unsync then clears
 * the data on both client entities.
 */
package caltaro.synchro.network;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;

import caltaro.synchro.SynchroAttachments;
import caltaro.synchro.TestGame;
import net.minecraft.class_3222;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class MorphPayloadClientTest {

    @BeforeEach
    void setUp() {
        TestGame.fresh();
    }

    @Test
    void morphBroadcastReachesLocalAndOtherPlayersCopiesAndEmptyClears() {
        TestGame.run("join Alex", "/synchro morph Alex pikachu", "/synchro morph Player charmander");
        var client = TestGame.game().client;
        class_3222 alex = TestGame.server().method_3760().getPlayer("Alex");
        // The client world has its own entity for Alex, looked up with the same number the server
        // player gives.
        var alexCopy = client.field_1687.method_8469(alex.method_5628());
        assertNotNull(TestGame.morph());
        assertEquals(TestGame.morph(), client.field_1724.getAttached(SynchroAttachments.MORPH_DATA));
        assertNotNull(alex.getAttached(SynchroAttachments.MORPH_DATA));
        assertEquals(alex.getAttached(SynchroAttachments.MORPH_DATA), alexCopy.getAttached(SynchroAttachments.MORPH_DATA));

        TestGame.run("/synchro unsync Alex", "/synchro unsync");
        // Unsync clears the attachment on the client entities too, not only on the server players.
        assertNull(client.field_1724.getAttached(SynchroAttachments.MORPH_DATA));
        assertNull(alexCopy.getAttached(SynchroAttachments.MORPH_DATA));
    }
}
