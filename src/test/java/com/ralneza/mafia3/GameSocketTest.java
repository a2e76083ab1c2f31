/*
 * Launches the app from its launcher and checks, over a live socket connection, that the socket
 * connects once, sends a handshake, logs the data it receives and disconnects when the activity is
 * destroyed. Every check reads Robolectric's captured log under fixed tags, so the test depends on
 * the exact log text the app writes.
 */
package com.ralneza.mafia3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.ralneza.GameSocket.WebSocket;

import java.time.Duration;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.util.ReflectionHelpers;

/** Starts the app from its launcher; needs the stand-in game server of stubs/ (bash stubs/start.sh). */
@RunWith(RobolectricTestRunner.class)
public class GameSocketTest {

    private static long connects() {
        // Counts the GameSocket log lines whose message is exactly the connect() JSON, so a second
        // connection attempt would show up as 2.
        return ShadowLog.getLogsForTag("GameSocket").stream().filter(item -> item.msg.equals("{\"message\":\"connect()\"}")).count();
    }

    @Test
    public void connectsOnceHandshakesReceivesDataAndClosesWithTheScreen() throws Exception {
        ActivityController<? extends Activity> app = AppTest.launch();
        // Runs the main-looper tasks that fall due within 500 ms of virtual time before the test
        // starts polling.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));

        // Replies come in on other threads in real time, so the test polls up to 200 × 100 ms = 20
        // s for the first ":: DATA" entry.
        for (int i = 0; i < 200 && ShadowLog.getLogsForTag(":: DATA").isEmpty(); i++) {
            Thread.sleep(100);
        }

        List<ShadowLog.LogItem> received = ShadowLog.getLogsForTag("onGameSocketReceive");
        assertTrue(received.stream().anyMatch(item -> item.msg.equals("handshake")));
        // The first data message is the handshake action with a location string, with slashes in
        // the JSON escaped as \/.
        assertEquals("{\"action\":\"handshake\",\"data\":{\"location\":\"MOBILE:ANDROID:\\/\\/DE\\/0\\/Mafia3 Beta\\/Mafia3 Beta\"}}",
                ShadowLog.getLogsForTag(":: DATA").get(0).msg);
        assertEquals(1, connects());

        app.destroy();
        // The socket is reached through the activity's private connection field and then its
        // socket field, so renaming either field breaks the test.
        WebSocket socket = ReflectionHelpers.getField(ReflectionHelpers.getField(app.get(), "connection"), "socket");
        for (int i = 0; i < 50 && socket.getSocket().connected(); i++) {
            Thread.sleep(100);
        }
        // Six seconds of virtual time flush any delayed main-looper tasks. After that the socket
        // must be closed and connects must still be 1, meaning no reconnect happened.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        assertFalse(socket.getSocket().connected());
        assertEquals(1, connects());
    }

}
