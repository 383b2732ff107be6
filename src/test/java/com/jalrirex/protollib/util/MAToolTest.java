/*
 * Robolectric test that sends analytics through MATool to a local UDP socket and checks the JSON
 * in the one datagram that arrives. The socket binds port 0 so that the system picks a free port.
 * The 5 s timeout turns a missing datagram into a failure instead of a hang.
 */
package com.jalrirex.protollib.util;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.jalrirex.protollib.model.OnClickInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.nio.charset.StandardCharsets;

/** Analytics records reach the log server that the latest initialize names, one datagram each. */
@RunWith(RobolectricTestRunner.class)
public class MAToolTest {

    @Test
    public void recordGoesToTheLatestLogServerAsJson() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        try (DatagramSocket server = new DatagramSocket(0)) {
            server.setSoTimeout(5000);
            // First the start-up address, which cannot be sent to: that record is dropped.
            MATool.initialize(app, 0, "key", "127.0.0.1", 0, null, "u1", "id", 1000);
            // If this record were delivered, receive would get it first, and the assertions below
            // would then see it instead of the action record.
            MATool.getInstance().sendErrorLog("Start", "lost");
            // Then the log server from the config, as WelcomeActivity hands it on.
            MATool.initialize(app, 0, "key", "127.0.0.1", server.getLocalPort(), null, "u1", "id", 1000);
            OnClickInfo click = new OnClickInfo();
            click.setLabel("要闻");
            MATool.getInstance().sendActionLog(app, "首页_要闻", "nav_click", JSONHelper.toJSON(click));

            // 65536 bytes holds any UDP datagram, so a record is never cut short.
            DatagramPacket p = new DatagramPacket(new byte[65536], 65536);
            server.receive(p);
            JsonObject r = JsonParser.parseString(new String(p.getData(), 0, p.getLength(), StandardCharsets.UTF_8)).getAsJsonObject();
            assertEquals("action", r.get("type").getAsString());
            assertEquals("首页_要闻", r.get("page").getAsString());
            assertEquals("nav_click", r.get("action").getAsString());
            // data carries the click as a JSON string, not as a nested object.
            assertEquals("{\"label\":\"要闻\"}", r.get("data").getAsString());
            assertEquals("u1", r.get("user_id").getAsString());
        }
    }
}
