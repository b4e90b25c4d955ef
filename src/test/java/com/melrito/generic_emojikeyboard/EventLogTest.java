/*
 * Runs a local HTTP server at the port and path of the configured collector URL, lets EventLog
 * post to it, and reads each request body back as a JSON record. Each test triggers records and
 * pulls them with nextRecord. While it waits, nextRecord keeps the main looper idling, so anything
 * queued on the main thread can run.
 */
package com.melrito.generic_emojikeyboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URL;
import java.util.Scanner;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/** The records that EventLog posts, as the collector at R.string.default_tag_url receives them. */
@RunWith(RobolectricTestRunner.class)
public class EventLogTest {

    private final Context app = RuntimeEnvironment.getApplication();
    private final BlockingQueue<String> received = new LinkedBlockingQueue<String>();
    private HttpServer collector;

    @Before
    public void startCollector() throws IOException {
        URL url = new URL(app.getString(R.string.default_tag_url));
        // Binds only the loopback address at the URL's port, so the URL must name an explicit
        // port; with none, getPort gives -1 and the address cannot be built.
        collector = HttpServer.create(new InetSocketAddress("127.0.0.1", url.getPort()), 0);
        collector.createContext(url.getPath(), new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                // The \\A delimiter matches only at the start of input, so next returns the whole
                // body as one token.
                received.add(new Scanner(exchange.getRequestBody(), "UTF-8").useDelimiter("\\A").next());
                // Status 200 with length -1 means no response body.
                exchange.sendResponseHeaders(200, -1);
                exchange.close();
            }
        });
        collector.start();
    }

    @After
    public void stopCollector() {
        collector.stop(0);
    }

    /** The next record to arrive within the given seconds, or null. */
    private JSONObject nextRecord(int seconds) throws Exception {
        // Idles the main looper, then waits up to 100 ms per round, so nextRecord(10) makes up to
        // 100 rounds, about ten seconds, and nextRecord(2) about two.
        for (int i = 0; i < seconds * 10; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            String record = received.poll(100, TimeUnit.MILLISECONDS);
            if (record != null) {
                return new JSONObject(record);
            }
        }
        return null;
    }

    @Test
    public void keyboardCreationSavesThePortraitOnce() throws Exception {
        Robolectric.buildService(ServiceEmojiKeyboard.class).create();
        JSONObject portrait = nextRecord(10);
        assertEquals(app.getString(R.string.mixpanel_tag_7), portrait.getString("eventName"));
        // The vendor id must be present and non-empty, and the same value is repeated inside the
        // event properties.
        String vendorId = portrait.getString("androidIDForVendor");
        assertFalse(vendorId.isEmpty());
        JSONObject properties = portrait.getJSONObject("eventProperties");
        assertEquals(vendorId, properties.getString("androidIDForVendor"));
        // personas is expected as an empty string, not a missing key.
        assertEquals("", properties.getString("personas"));

        // A second keyboard creation must post nothing within two seconds, so the portrait goes
        // out once.
        Robolectric.buildService(ServiceEmojiKeyboard.class).create();
        assertNull(nextRecord(2));
    }

    @Test
    public void recordsCarryTheirNamePropertiesAndDeviceFields() throws Exception {
        EventLog.saveRecord(app, "keyboard_opened");
        JSONObject record = nextRecord(10);
        assertEquals("keyboard_opened", record.getString("eventName"));
        // A record saved without properties has no eventProperties key at all.
        assertFalse(record.has("eventProperties"));
        // Every record also carries fixed device and brand fields, whatever its name.
        assertEquals("Android OS", record.getString("deviceOS"));
        assertEquals(app.getString(R.string.ime_slug), record.getString("brandSlug"));
        assertEquals("1", record.getString("appVersion"));

        EventLog.saveRecord(app, "emoji_sent", new JSONObject().put("emoji", "smile"));
        record = nextRecord(10);
        assertEquals("emoji_sent", record.getString("eventName"));
        assertEquals("smile", record.getJSONObject("eventProperties").getString("emoji"));
        // The OS version field is the SDK level as a decimal string.
        assertEquals(String.valueOf(android.os.Build.VERSION.SDK_INT), record.getString("deviceOSVersion"));
    }
}
