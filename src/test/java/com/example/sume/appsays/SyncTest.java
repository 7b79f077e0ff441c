/*
 * Checks how the first launch syncs rows from the backend into the local database and the
 * first-launch flags. Cases covered are a word told by another client, no network, an already
 * launched app, an empty HTTP answer, and a repeated sync of a known relation. Results are read
 * back from preferences and from DatabaseOperations queries.
 */
package com.example.sume.appsays;

import android.content.Context;
import android.database.Cursor;
import android.net.ConnectivityManager;

import com.example.sume.appsays.datamodels.Constants;
import com.example.sume.appsays.datamodels.DatabaseOperations;
import com.example.sume.appsays.datamodels.ServiceResponse;
import com.google.gson.Gson;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ProxySelector;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SyncTest extends AppTestBase {
    private final Context context = RuntimeEnvironment.getApplication();

    /** Another phone tells the backend a word. */
    private static void tellBackend(String word, String meaning) throws Exception {
        // Builds a one-entry JSON array with ids "q" and "r" followed by the word, posts it
        // form-encoded as dataArray, and expects HTTP 200.
        String request = "[{\"query\":{\"sentence\":\"" + word + "\",\"id\":\"q" + word + "\"},\"response\":{\"sentence\":\""
                + meaning + "\",\"id\":\"r" + word + "\"},\"emoticon\":\"lol_bg.jpg\",\"liked\":0,\"share_count\":0,\"sound\":\"hit.wav\"}]";
        HttpURLConnection connection = (HttpURLConnection) new URL("http://backend.example/Projects/app_says/api/addUpdate").openConnection();
        connection.setDoOutput(true);
        try (OutputStream out = connection.getOutputStream()) {
            out.write(("dataArray=" + URLEncoder.encode(request, "UTF-8")).getBytes(StandardCharsets.UTF_8));
        }
        assertEquals(200, connection.getResponseCode());
    }

    @Test
    public void firstLaunchStoresBackendRows() throws Exception {
        // Told before launch so the first-launch sync can download it.
        tellBackend("Yodel", "Singing while falling off a mountain.");
        launch();
        assertFalse(Constants.getBooleanPreference(context, Constants.IS_LAUNCHED));
        String timestamp = Constants.getStringPreference(context, Constants.TIMESTAMP);
        // After the sync, IS_LAUNCHED is false and TIMESTAMP has the "yyyy-MM-dd HH:mm:ss" shape
        // while differing from the fixed value asserted below.
        assertTrue(timestamp.matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d"));
        assertNotEquals("2015-11-04 14:20:00", timestamp);
        DatabaseOperations database = new DatabaseOperations(context);
        // Looked up in lower case; columns 0, 1 and 6 hold the meaning, the emoticon and the
        // sound.
        Cursor answer = database.getSentenceMeaning(database, "yodel");
        answer.moveToFirst();
        assertEquals("Singing while falling off a mountain.", answer.getString(0));
        assertEquals("lol_bg.jpg", answer.getString(1));
        assertEquals("hit.wav", answer.getString(6));
    }

    @Test
    public void noNetworkOnlyToasts() throws Exception {
        // With no network the launch only toasts: IS_LAUNCHED stays true and TIMESTAMP stays "".
        shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        launch();
        assertEquals("No internet connection", ShadowToast.getTextOfLatestToast());
        assertTrue(Constants.getBooleanPreference(context, Constants.IS_LAUNCHED));
        assertEquals("", Constants.getStringPreference(context, Constants.TIMESTAMP));
    }

    @Test
    public void laterLaunchDoesNotSync() throws Exception {
        // A cleared IS_LAUNCHED skips the sync, so TIMESTAMP is never written.
        Constants.saveBooleanPreference(context, Constants.IS_LAUNCHED, false);
        launch();
        assertEquals("", Constants.getStringPreference(context, Constants.TIMESTAMP));
    }

    @Test
    public void emptyAnswerLeavesFirstLaunchPending() throws Exception {
        // A loopback server on a free port answers every path with 200 and no body, since -1 means
        // no response body.
        HttpServer empty = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        empty.createContext("/", exchange -> {
            exchange.sendResponseHeaders(200, -1);
            exchange.close();
        });
        empty.start();
        ProxySelector system = ProxySelector.getDefault();
        // Requests that consult the default ProxySelector go to that server; the finally block
        // restores the old selector and stops the server so later tests are unaffected.
        ProxySelector.setDefault(ProxySelector.of(empty.getAddress()));
        try {
            launch();
        } finally {
            ProxySelector.setDefault(system);
            empty.stop(0);
        }
        // An empty answer leaves IS_LAUNCHED true, so the first-launch sync is still pending.
        assertTrue(Constants.getBooleanPreference(context, Constants.IS_LAUNCHED));
    }

    @Test
    public void laterSyncUpdatesAKnownRelation() throws Exception {
        DatabaseOperations database = new DatabaseOperations(context);
        String relation = "{\"QRRelation\":[{\"id\":7,\"queryid\":\"q1\",\"responseid\":\"r1\",\"emotionImage\":\"cool_bg.jpg\",\"status\":1,";
        // Syncs the same relation id 7 twice; the second sync must overwrite likeCount and sound
        // rather than add a row or keep the old values.
        database.sync_all_data(database, new Gson().fromJson(relation + "\"likeCount\":0,\"sound\":\"hit.wav\"}]}", ServiceResponse.class));
        database.sync_all_data(database, new Gson().fromJson(relation + "\"likeCount\":3,\"sound\":\"bye.wav\"}]}", ServiceResponse.class));
        Cursor row = database.getReadableDatabase().rawQuery("select likeCount, sound from QRRelation where id = ?", new String[] {"7"});
        row.moveToFirst();
        assertEquals(3, row.getInt(0));
        assertEquals("bye.wav", row.getString(1));
        row.close();
    }
}
