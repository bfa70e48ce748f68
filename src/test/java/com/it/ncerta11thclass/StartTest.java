/*
 * Robolectric tests of the start. SplashActivity fetches the remote config, stores its version
 * code and content URLs in AppSession, asks for an update when the config's version is newer, and
 * then shows the books from the bundled database. Each test changes the served config or the
 * database before launch() and checks the screen and AppSession afterwards.
 */
package com.it.ncerta11thclass;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;

import com.it.ncert11thclass.R;
import com.it.ncerta11thclass.dao.DataBaseHelper;
import com.it.ncerta11thclass.utils.AppSession;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.nio.file.Files;
import java.util.Arrays;

public class StartTest extends AppTest {

    @Test
    public void startStoresTheRemoteConfigAndShowsTheBooksOfTheShippedDatabase() {
        launch();
        waitFor(() -> find("Physics") != null);
        assertTrue(texts().containsAll(Arrays.asList(" All Books", "Accountancy", "Biology", "Chemistry", "English", "Mathematics", "Physics")));
        AppSession appSession = new AppSession(activity);
        assertEquals("1", appSession.getVersionCode());
        assertEquals("https://content2.example/ncert/", appSession.getUrls().getContentBaseUrl2());
        // The base priority keeps the config's order, here 1, 2, 0.
        assertEquals(Arrays.asList(1, 2, 0), appSession.getUrls().getListBasePriority());
    }

    @Test
    public void withoutTheConfigTheStartGoesOnToTheBooks() throws IOException {
        // With the config file gone its request gets 403; the start must still reach the books and
        // store no URLs.
        Files.delete(webFile("content.example/ncert/ncert11en.json").toPath());
        launch();
        waitFor(() -> find("Physics") != null);
        assertNull(new AppSession(activity).getUrls());
    }

    @Test
    public void aNewerVersionAsksForTheUpdateAndNotNowGoesOn() throws IOException {
        // A config version code of 2, above 1, brings up the update prompt.
        configSays("\"andorid_app_ver_code\": 1", "\"andorid_app_ver_code\": 2");
        launch();
        tap(string(R.string.update));
        assertTrue(texts().contains("A new version with more chapters is available."));
        // Update opens the store page.
        Intent store = shadowOf(activity).getNextStartedActivity();
        assertEquals(string(R.string.play_store_link), store.getDataString());

        tap(string(R.string.not_now));
        waitFor(() -> find("Physics") != null);
    }

    @Test
    public void aForcedUpdateHidesNotNow() throws IOException {
        configSays("\"andorid_app_ver_code\": 1", "\"andorid_app_ver_code\": 2");
        // force_update "true" leaves the prompt with Update only.
        configSays("\"force_update\": \"false\"", "\"force_update\": \"true\"");
        launch();
        waitFor(() -> find(string(R.string.update)) != null);
        assertNull(find(string(R.string.not_now)));
    }

    @Test
    public void aDatabaseThatFailsToDecryptIsNotKeptSoTheNextStartCopiesItAgain() throws IOException {
        Context context = RuntimeEnvironment.getApplication();
        // With a wrong key the copied database fails to decrypt; createDataBase must then leave no
        // NcertEnglish_v1.5.db, so the launch copies it again and the books show.
        new DataBaseHelper(context) {
            @Override
            public String getEncryptionKey() {
                return "A_KEY_THAT_IS_NOT_IT";
            }
        }.createDataBase();
        assertFalse(context.getDatabasePath("NcertEnglish_v1.5.db").exists());
        launch();
        waitFor(() -> find("Physics") != null);
    }
}
