/*
 * Robolectric tests of chapter downloads from the subject screens. Each test drives the app by
 * visible texts through launch, tap, tapIn and waitFor, then checks three things: the file saved
 * under a dot-folder against the web file it came from, by length; the row's texts, where "Delete"
 * marks a file present and "Download" marks none; and the latest toast. The tests wait on a
 * condition rather than a fixed time because a download ends on its own schedule. The cases are
 * success, a download outliving its screen, fallback past sources that answer 403, total failure
 * and retry, low storage, an empty base URL, no link or no network, download-all and deletion.
 */
package com.it.ncerta11thclass;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Environment;

import com.it.ncert11thclass.R;
import com.it.ncerta11thclass.pojo.ChapterDto;
import com.it.ncerta11thclass.utils.AppSession;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import java.nio.file.Files;
import java.util.Arrays;

public class DownloadTest extends AppTest {

    /**
     * Row text of the first Accountancy chapter; its book and notes are saved under the number 101
     * in their folders.
     */
    private static final String CHAPTER_1 = "Chapter-1 Introduction to Accounting";

    /**
     * Returns only once the first chapter's row exists, so later row lookups do not race the list
     * loading.
     */
    private void openAccountancy() {
        launch();
        tap("Accountancy");
        waitFor(() -> find(CHAPTER_1) != null);
    }

    @Test
    public void downloadedBookLandsInTheBooksFolderAndTheRowShowsIt() {
        openAccountancy();
        tapIn(CHAPTER_1, "Download");
        waitFor(() -> rowTexts(CHAPTER_1).contains("Delete"));
        // Equal lengths show the whole of bk101 from the first content host arrived, saved as
        // 101.epub in the books folder.
        assertEquals(webFile("content1.example/ncert/english/books/bk101.epub").length(),
                download(".ncert6thclass_books/101.epub").length());
    }

    @Test
    public void aDownloadThatEndsAfterTheScreenHasGoneKeepsItsFile() {
        openAccountancy();
        // Clicked without tapIn's step, so the download cannot end before the screen goes.
        row(CHAPTER_1).findViewById(R.id.tv_download).performClick();
        // The activity is torn down right after the click, so the download finishes with no live
        // screen; the wait needs the full length, so a file cut short or removed at teardown never
        // satisfies it.
        controller.pause().stop().destroy();
        waitFor(() -> download(".ncert6thclass_books/101.epub").length()
                == webFile("content1.example/ncert/english/books/bk101.epub").length());
        // Lets work still pending after the download run within this test.
        settle();
    }

    @Test
    public void sourcesThatAnswer403HandOnToTheNextInThePriority() {
        launch();
        tap("Notes");
        tap("Accountancy");
        tapIn(CHAPTER_1, "Download");
        waitFor(() -> rowTexts(CHAPTER_1).contains("Delete"));
        // The saved notes must match the file served for the "uc" link with id nt101, the source
        // reached after the earlier ones answer 403.
        assertEquals(webFile("drive.google.com/uc/nt101").length(), download(".ncert6thclass_notes/101.pdf").length());
    }

    @Test
    public void whenEverySourceFailsTheErrorShowsThePartialFileGoesAndALaterDownloadTriesAgain() throws Exception {
        launch();
        tap("Biology");
        tapIn("Chapter-1 The Living World", "Download");
        // No host has bk201 yet, so every source answers 403 and the download-failed alert
        // appears.
        waitFor(() -> find(string(R.string.alert_messaged_down_en)) != null);
        tap("ok");
        // Nothing of 201.epub may remain, and the row is back to its name and "Download".
        assertFalse(download(".ncert6thclass_books/201.epub").exists());
        assertEquals(Arrays.asList("Chapter-1 The Living World", "Download"), rowTexts("Chapter-1 The Living World"));

        // Giving the second content host a bk201 lets the retry from the same row succeed;
        // Files.copy throws if the target exists, so the first attempt really had no file.
        Files.copy(webFile("content1.example/ncert/english/books/bk101.epub").toPath(),
                webFile("content2.example/ncert/english/books/bk201.epub").toPath());
        tapIn("Chapter-1 The Living World", "Download");
        waitFor(() -> rowTexts("Chapter-1 The Living World").contains("Delete"));
        assertTrue(download(".ncert6thclass_books/201.epub").length() > 0);
    }

    @Test
    public void withTooLittleStorageTheDownloadFailsAndLeavesNoFile() {
        // Registers the data directory as 100000 blocks with 0 free and 0 available, so any space
        // check there finds no room.
        ShadowStatFs.registerStats(Environment.getDataDirectory(), 100000, 0, 0);
        openAccountancy();
        tapIn(CHAPTER_1, "Download");
        waitFor(() -> find(string(R.string.alert_messaged_down_en)) != null);
        assertEquals("Insufficient Storage", ShadowToast.getTextOfLatestToast());
        assertFalse(download(".ncert6thclass_books/101.epub").exists());
        assertEquals(Arrays.asList(CHAPTER_1, "Download"), rowTexts(CHAPTER_1));
    }

    @Test
    public void aSourceWhoseBaseUrlIsNotConfiguredFailsTheDownload() throws Exception {
        // Empties content_base_url1 in the config before launch, leaving the source that uses it
        // with no base URL.
        configSays("\"content_base_url1\": \"https://content1.example/ncert/\"", "\"content_base_url1\": \"\"");
        openAccountancy();
        tapIn(CHAPTER_1, "Download");
        waitFor(() -> find(string(R.string.alert_messaged_down_en)) != null);
        assertFalse(download(".ncert6thclass_books/101.epub").exists());
    }

    @Test
    public void aChapterWithoutLinkOrANetworkIsNotDownloaded() {
        launch();
        tap("Mathematics");
        // Chapter-2 has no link, which gives the not-available toast.
        tapIn("Chapter-2 Relations and Functions", "Download");
        assertEquals(string(R.string.chapter_not_available_message), ShadowToast.getTextOfLatestToast());

        ConnectivityManager connectivityManager = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network makes the device offline, so Chapter-1 Sets stops at the network
        // message and leaves no 501.epub.
        shadowOf(connectivityManager).setActiveNetworkInfo(null);
        tapIn("Chapter-1 Sets", "Download");
        assertEquals(string(R.string.network_msg), ShadowToast.getTextOfLatestToast());
        assertFalse(download(".ncert6thclass_books/501.epub").exists());
    }

    @Test
    public void downloadAllFetchesEachMissingFileInTurnThenTheLoaderCloses() {
        openAccountancy();
        tap("Download all");
        tap("Yes");
        // Waits for the last file, 103, to have content and for no dialog to show, meaning the
        // loader closed after the run.
        waitFor(() -> download(".ncert6thclass_books/103.epub").length() > 0 && !dialogShowing());
        assertEquals(webFile("content2.example/ncert/english/books/bk102.epub").length(),
                download(".ncert6thclass_books/102.epub").length());
        // Every chapter in ChapterPage's static list must end checked; the chapter name is the
        // failure message.
        for (ChapterDto chapterDto : ChapterPage.chapterListDto) {
            assertTrue(chapterDto.getChapterName(), chapterDto.isChecked());
        }
    }

    @Test
    public void deleteAfterConfirmRemovesTheFileAndTheRowShowsNotDownloaded() throws Exception {
        // 101.epub is present from the start, so the row offers "Delete" with no download.
        File file = downloaded("content1.example/ncert/english/books/bk101.epub", ".ncert6thclass_books/101.epub");
        openAccountancy();
        tapIn(CHAPTER_1, "Delete");
        tap("Yes");
        waitFor(() -> rowTexts(CHAPTER_1).contains("Download"));
        assertFalse(file.exists());
    }

    @Test
    public void aDeleteRequestFromTheReaderRemovesTheFile() throws Exception {
        File file = downloaded("content1.example/ncert/english/books/bk101.epub", ".ncert6thclass_books/101.epub");
        new AppSession(RuntimeEnvironment.getApplication()).setDontShow(true);
        openAccountancy();
        tap(CHAPTER_1);
        // Tapping a present chapter starts the reader; its intent is taken so a result can be fed
        // back as if the reader returned.
        Intent reader = shadowOf(activity).getNextStartedActivity();
        // RESULT_OK with DELETEKEY "delete" and the file's PATH is the reader's delete request,
        // which the app confirms with an OK dialog.
        shadowOf(activity).receiveResult(reader, Activity.RESULT_OK,
                new Intent().putExtra("DELETEKEY", "delete").putExtra("PATH", file.getPath()));
        tap(string(R.string.ok));
        waitFor(() -> rowTexts(CHAPTER_1).contains("Download"));
        assertFalse(file.exists());
    }
}
