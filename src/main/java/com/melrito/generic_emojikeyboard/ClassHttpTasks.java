/*
 * Sends one JSON object as the UTF-8 body of a POST and hands back the status code; the finally
 * block disconnects whether the write succeeds or throws.
 */
package com.melrito.generic_emojikeyboard;

import org.json.JSONObject;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Network calls of the analytics; run them off the main thread.
 */
public class ClassHttpTasks {

    /**
     * POSTs the JSON to the url and returns the HTTP response code.
     */
    public int network_post_task(String url, JSONObject json) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            connection.setDoOutput(true);
            connection.setRequestMethod("POST");
            connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
            OutputStream out = connection.getOutputStream();
            out.write(json.toString().getBytes("UTF-8"));
            out.close();
            // An error status such as 404 comes back here as a plain number; only a failed
            // connection or write throws.
            return connection.getResponseCode();
        } finally {
            connection.disconnect();
        }
    }
}
