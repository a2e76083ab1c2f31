package com.ralneza.mafia3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.time.Duration;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/** Starts the app from its launcher; needs the stand-in game server of stubs/ (bash stubs/start.sh). */
@RunWith(RobolectricTestRunner.class)
public class GameSocketTest {

    @Test
    public void connectsHandshakesAndReceivesData() throws Exception {
        AppTest.launch();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));

        for (int i = 0; i < 200 && ShadowLog.getLogsForTag(":: DATA").isEmpty(); i++) {
            Thread.sleep(100);
        }

        List<ShadowLog.LogItem> received = ShadowLog.getLogsForTag("onGameSocketReceive");
        assertTrue(received.stream().anyMatch(item -> item.msg.equals("handshake")));
        assertEquals("{\"action\":\"handshake\",\"data\":{\"location\":\"MOBILE:ANDROID:\\/\\/DE\\/0\\/Mafia3 Beta\\/Mafia3 Beta\"}}",
                ShadowLog.getLogsForTag(":: DATA").get(0).msg);
    }

}
