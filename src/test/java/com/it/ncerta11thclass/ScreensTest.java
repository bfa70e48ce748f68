/*
 * Robolectric tests of the app's screens. They cover the bottom menu's lists, subject and chapter
 * pages, papers by exam and year, the suggestion and exit screens, More Apps, and the waits for
 * interstitials. Each test launches through AppTest, drives the app by visible texts, and checks
 * texts, views and the intents the activity starts. Apps are registered with the package manager
 * so the app can offer Open instead of Install. Two tests go outside the app: one feeds
 * MoreAppsDao a body cut off mid-chunk from a raw socket, and one installs a SecurityManager to
 * catch System.exit.
 */
package com.it.ncerta11thclass;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.ImageView;

import com.it.ncert11thclass.R;
import com.it.ncerta11thclass.dao.MoreAppsDao;
import com.it.ncerta11thclass.utils.AppSession;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.file.Files;
import java.security.Permission;
import java.util.Arrays;

public class ScreensTest extends AppTest {

    /**
     * Settings written through this before launch() are what the app reads when it starts, which
     * the user-mode tests rely on.
     */
    private final AppSession appSession = new AppSession(RuntimeEnvironment.getApplication());

    /** Installs an app with a launcher activity; returns that activity. */
    private ComponentName install(String packageName) {
        // The component is PACKAGE.Main; the activity plus a MAIN/LAUNCHER filter make the package
        // resolvable as a launchable app.
        ComponentName main = new ComponentName(packageName, packageName + ".Main");
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(main);
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(main, launcher);
        return main;
    }

    /**
     * Takes the next started intent off the queue, so successive calls see successive starts in
     * order.
     */
    private Intent started() {
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void theMenuPutsEachListInTheContainerAndHidesOnTheScreensBelow() {
        launch();
        tap("Papers");
        waitFor(() -> find("CBSE") != null);
        tap("Solutions");
        waitFor(() -> find(" All Solutions") != null);
        tap("Notes");
        waitFor(() -> find(" All Notes") != null);
        tap("Books");
        waitFor(() -> find(" All Books") != null);
        // The menu is static on SplashActivity: it shows on the list screens and is gone once a
        // subject's chapters open.
        assertEquals(View.VISIBLE, SplashActivity.llMenu.getVisibility());
        tap("Accountancy");
        waitFor(() -> find("Download all") != null);
        assertEquals(View.GONE, SplashActivity.llMenu.getVisibility());
    }

    @Test
    public void booksShowEachSubjectWithItsImageAndOpenItsChapters() {
        launch();
        ImageView image = row("Chemistry").findViewById(R.id.iv_subject);
        // The shadow records the resource the drawable was made from, proving the Chemistry row
        // uses R.drawable.chemistry.
        assertEquals(R.drawable.chemistry, shadowOf(image.getDrawable()).getCreatedFromResId());
        tap("Accountancy");
        waitFor(() -> find("Chapter-3 Recording of Transactions") != null);
        assertTrue(texts().containsAll(Arrays.asList("Accountancy", "Download all",
                "Chapter-1 Introduction to Accounting", "Chapter-2 Theory Base of Accounting")));
    }

    @Test
    public void solutionsAndNotesListOnlyTheSubjectsThatHaveThemAndOpenJustThose() {
        launch();
        tap("Notes");
        waitFor(() -> find("Notes 2") != null);
        // The whole screen in order, menu labels last: only Accountancy, Biology, Mathematics and
        // Physics have notes, each row followed by its "Notes n" text.
        assertEquals(Arrays.asList(" All Notes", "Accountancy", "Notes 1", "Biology", "Notes 1", "Mathematics", "Notes 2",
                "Physics", "Notes 1", "Books", "Solutions", "Notes", "Papers"), texts());
        tap("Solutions");
        waitFor(() -> find("Solution 2") != null);
        // Chemistry and Physics have no solutions, so their rows must be absent.
        assertNull(find("Chemistry"));
        assertNull(find("Physics"));
        tap("English");
        waitFor(() -> find("Chapter-1 The Portrait of a Lady") != null);
        assertEquals(Arrays.asList("English", "Download all", "Chapter-1 The Portrait of a Lady", "Download"), texts());
    }

    @Test
    public void papersListTheExamsThenTheirYearsThenThatYearsPapersAndTheSolvedPapers() {
        launch();
        tap("Papers");
        tap("CBSE");
        waitFor(() -> find("2018") != null);
        // After CBSE is chosen, other exams such as State Board are gone.
        assertNull(find("State Board"));
        tap("2019");
        waitFor(() -> find("Physics 2019") != null);
        assertTrue(texts().containsAll(Arrays.asList("2019 CBSE Papers", "Mathematics 2019")));
        // Only the chosen year's papers list, so 2018's are absent.
        assertNull(find("Mathematics 2018"));
        // Two backs return from the year's papers past the year list to where the solved papers
        // entry sits.
        activity.onBackPressed();
        activity.onBackPressed();
        tap(string(R.string.solved_papers));
        waitFor(() -> find("Solved Paper Physics 2019") != null);
    }

    @Test
    public void inUserModeOnlineTheSuggestionsComeFromTheSheetWithoutThisApp() {
        appSession.setUserMode(true);
        ComponentName gk = install("com.it.gkandcurrentaffairs");
        launch();
        waitFor(() -> find("Freedom Fighters") != null);
        // The sheet also lists this app itself, which must be left out.
        assertNull(find("Class 11 Books"));
        tapIn("GK and Current Affairs", "Open");
        assertEquals(gk, started().getComponent());
        tapIn("Freedom Fighters", "Install");
        // An app that is not installed gets Install, which opens app_link_url_prefix plus its
        // package.
        assertEquals(string(R.string.app_link_url_prefix) + "com.it.freedomfighters", started().getDataString());
        tap(string(R.string.continue_to_books));
        waitFor(() -> find("Physics") != null);
    }

    @Test
    public void inUserModeOfflineTheCachedSuggestionsShow() {
        appSession.setUserMode(true);
        // Caches one suggestion as JSON, then removes the network, so the list can only come from
        // this cache.
        appSession.setAdd("[{\"id\":\"1\",\"app_id\":\"com.it.kbcquizgame\",\"name\":\"KBC Quiz\",\"icon\":\"icons/kbc.png\"}]");
        ConnectivityManager connectivityManager = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(connectivityManager).setActiveNetworkInfo(null);
        launch();
        waitFor(() -> find("KBC Quiz") != null);
    }

    @Test
    public void backOnARootScreenOpensTheExitScreenWhereNoReturnsToTheBooks() {
        launch();
        tap("Papers");
        waitFor(() -> find("CBSE") != null);
        // Back on a root screen opens the exit screen, which carries the suggestions and hides the
        // menu.
        activity.onBackPressed();
        waitFor(() -> find("Freedom Fighters") != null);
        assertTrue(texts().contains(string(R.string.exit_question)));
        assertEquals(View.GONE, SplashActivity.llMenu.getVisibility());
        tap(string(R.string.rate_us));
        assertEquals(string(R.string.play_store_link), started().getDataString());
        tap(string(R.string.no));
        waitFor(() -> find("Physics") != null);
        // No returns to the books list with its menu item selected.
        assertEquals(R.id.navigation_books, SplashActivity.navigation.getSelectedItemId());

        activity.onBackPressed();
        waitFor(() -> find(string(R.string.exit_question)) != null);
        // A second back on the exit screen finishes the activity.
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void anErrorPageForTheSuggestionsLeavesTheExitScreenWithoutThem() throws Exception {
        // An HTML page instead of the sheet's answer must leave the exit screen without any
        // suggestions.
        Files.write(webFile("spreadsheets.google.com/tq").toPath(), "<html><body>Sorry</body></html>".getBytes());
        launch();
        waitFor(() -> find("Physics") != null);
        activity.onBackPressed();
        waitFor(() -> find(string(R.string.exit_question)) != null);
        // Lets the failed fetch end before checking that no suggestion appeared.
        settle();
        assertNull(find("Freedom Fighters"));
    }

    @Test
    public void aSuggestionsAnswerCutOffMidwayIsAnErrorNotAShorterList() throws Exception {
        // Ephemeral loopback port with backlog 1; the thread answers a single request.
        try (ServerSocket server = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            new Thread(() -> {
                try (Socket socket = server.accept()) {
                    // Reads the request before replying, so the client has sent it before the
                    // answer comes.
                    socket.getInputStream().read(new byte[4096]);
                    // Sends one 9-byte chunk, [{"id":1, and then closes without the zero-size
                    // chunk that ends the body.
                    socket.getOutputStream().write("HTTP/1.1 200 OK\r\nTransfer-Encoding: chunked\r\n\r\n9\r\n[{\"id\":1,\r\n".getBytes());
                } catch (IOException e) {
                    throw new UncheckedIOException(e);
                }
            }).start();
            String url = "http://" + InetAddress.getLoopbackAddress().getHostAddress() + ":" + server.getLocalPort() + "/tq";
            // The cut body must raise IOException, not come back as the 9 bytes read.
            assertThrows(IOException.class, () -> new MoreAppsDao().downloadUrl(url));
        }
    }

    @Test
    public void yesOnTheExitScreenLeavesTheApp() {
        launch();
        waitFor(() -> find("Physics") != null);
        activity.onBackPressed();
        waitFor(() -> find(string(R.string.yes)) != null);
        // Grants every permission but turns System.exit into a SecurityException, so the status
        // can be checked and the JVM keeps running; finally clears it for later tests.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission permission) {
            }

            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }
        });
        try {
            tap(string(R.string.yes));
            fail("the app stays");
        } catch (SecurityException e) {
            // Yes exits with status 1.
            assertEquals("exit 1", e.getMessage());
        } finally {
            System.setSecurityManager(null);
        }
        assertTrue(activity.isFinishing());
        // Yes also finishes the activity and starts the home screen intent.
        assertTrue(started().hasCategory(Intent.CATEGORY_HOME));
    }

    @Test
    public void moreAppsListsTheMakersAppsAndATapOpensTheAppOrItsStorePage() {
        ComponentName hindi = install("com.it.hindisamanyagyan");
        launch();
        waitFor(() -> find("Physics") != null);
        // iv_more opens More Apps: the package installed above gets Open, gmdiet gets Install.
        activity.findViewById(R.id.iv_more).performClick();
        tapIn("com.it.hindisamanyagyan", "Open");
        assertEquals(hindi, started().getComponent());
        tapIn("com.it.gmdiet", "Install");
        assertEquals(string(R.string.app_link_url_prefix) + "com.it.gmdiet", started().getDataString());
    }

    @Test
    public void inUserModeOnlineASubjectAndAChapterWaitForTheInterstitialThenOpen() throws Exception {
        // 101.epub is present, so tapping the chapter opens the reader instead of downloading it.
        downloaded("content1.example/ncert/english/books/bk101.epub", ".ncert6thclass_books/101.epub");
        appSession.setUserMode(true);
        appSession.setDontShow(true);
        launch();
        tap(string(R.string.continue_to_books));
        tap("Accountancy");
        // In user mode online, opening a subject shows a ProgressDialog while the interstitial
        // loads; the InterstitialAd here reports onAdFailedToLoad on the main thread, which ends
        // the wait.
        assertTrue(ShadowDialog.getLatestDialog() instanceof ProgressDialog);
        tap("Chapter-1 Introduction to Accounting");
        assertTrue(ShadowDialog.getLatestDialog() instanceof ProgressDialog);
        // The chapter's wait ended once the reader has started and no dialog shows.
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        assertFalse(dialogShowing());
    }
}
