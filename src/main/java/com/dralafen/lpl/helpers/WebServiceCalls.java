/*
 * Fetches league data as text by sending a GET to one service address whose query names the method
 * to run. Some calls also add one key and value, encoded by GlobalModule.UrlEncode. The address
 * comes from the "lpl.service" system property when it is set, which lets the tests point it at a
 * server of their own. Any reply other than 200 throws an IOException, and so does a failed
 * connection. A 200 reply's body is read in full and decoded as UTF-8.
 */
package com.dralafen.lpl.helpers;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Calls the league's web service. Each call is a GET naming the service method, and returns the
 * reply body; a failed connection or an HTTP error throws.
 */
public class WebServiceCalls {

    public String fnGetTodaySchedule() throws IOException {
        return fnGet("getTodaySchedule", null, null);
    }

    public String fnGetMiniScoreCard(String matchId) throws IOException {
        return fnGet("getMiniScoreCard", "matchId", matchId);
    }

    public String fnGetScoreCard(String matchId) throws IOException {
        return fnGet("getScoreCard", "matchId", matchId);
    }

    public String fnGetSchedule() throws IOException {
        return fnGet("getSchedule", null, null);
    }

    public String fnGetTeams() throws IOException {
        return fnGet("getTeams", null, null);
    }

    public String fnGetTeam(String teamId) throws IOException {
        return fnGet("getTeam", "teamId", teamId);
    }

    public String fnGetPlayers() throws IOException {
        return fnGet("getPlayers", null, null);
    }

    /**
     * The method name comes straight from the caller, so each sort is a separate service method
     * that takes no parameter.
     */
    public String fnGetPlayerSort(String method) throws IOException {
        return fnGet(method, null, null);
    }

    public String fnGetPlayerData(String playerId, String method) throws IOException {
        return fnGet(method, "playerId", playerId);
    }

    private String fnGet(String sMethod, String sKey, String sValue) throws IOException {
        // The service address is the system property "lpl.service", else the league's service on
        // this machine.
        String sUrl = System.getProperty("lpl.service", "http://127.0.0.1:8642/lpl") + "?method=" + sMethod;
        if (sKey != null) {
            // Only called when a key is given; calls such as fnGetTodaySchedule pass null and send
            // the method alone.
            sUrl = GlobalModule.UrlEncode(sUrl, sKey, sValue);
        }
        HttpURLConnection connection = (HttpURLConnection) new URL(sUrl).openConnection();
        // Both connecting and reading give up after 15 seconds, and either timeout surfaces as an
        // IOException to the caller.
        connection.setConnectTimeout(15000);
        connection.setReadTimeout(15000);
        try {
            // A 200 reply with an empty body passes this check and returns an empty string, so
            // callers must cope with empty text as well as with exceptions.
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new IOException("Server replied " + connection.getResponseCode());
            }
            InputStream in = connection.getInputStream();
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            // Reads 4096 bytes at a time until read returns -1 at the end of the stream.
            for (int n; (n = in.read(buffer)) != -1; ) {
                body.write(buffer, 0, n);
            }
            in.close();
            return body.toString("UTF-8");
        } finally {
            // Runs after a return or a throw alike, so the connection is always released.
            connection.disconnect();
        }
    }
}
