package com.it.ncerta11thclass.dao;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Fetches a text response over HTTP GET.
 */
public class MoreAppsDao {

    // Given a string representation of a URL, sets up a connection and gets an input stream.
    public String downloadUrl(String urlString) throws IOException {
        InputStream is = null;

        try {
            URL url = new URL(urlString);
            HttpURLConnection conn = (HttpURLConnection) url.openConnection();
            // A read that stalls for 10 s, or a connect taking 15 s, throws an IOException to the
            // caller.
            conn.setReadTimeout(10000 /* milliseconds */);
            conn.setConnectTimeout(15000 /* milliseconds */);
            conn.setRequestMethod("GET");
            conn.setDoInput(true);
            // Starts the query
            conn.connect();
            // The status code is requested but not checked. getInputStream throws for error
            // statuses.
            conn.getResponseCode();
            is = conn.getInputStream();

            // Convert the InputStream into a string
            // The finally block closes the stream even after convertStreamToString has closed it;
            // closing twice is harmless.
            return convertStreamToString(is);
        } finally {
            if (is != null) {
                is.close();
            }
        }
    }

    /*
     * To convert the InputStream to String we use the BufferedReader.readLine()
     * method. We iterate until the BufferedReader return null which means
     * there's no more data to read. Each line will appended to a StringBuilder
     * and returned as String.
     */
    private String convertStreamToString(InputStream is) throws IOException {
        // Uses the platform default charset.
        BufferedReader reader = new BufferedReader(new InputStreamReader(
                is));
        StringBuilder sb = new StringBuilder();

        String line = null;
        try {
            while ((line = reader.readLine()) != null) {
                // Each line gains a trailing "\n", so a body without a final newline gets one
                // added.
                sb.append(line + "\n");
            }
        } catch (IOException e) {
            e.printStackTrace();
            // A body cut off by a timeout or a dropped connection is an error, not a shorter answer.
            throw e;
        } finally {
            try {
                is.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return sb.toString();
    }
}
