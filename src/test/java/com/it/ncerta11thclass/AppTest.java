package com.it.ncerta11thclass;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.Rule;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowStatFs;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.stream.Stream;

import web.WebStandIn;

/**
 * Runs the app as a phone would: the web stand-in answers from a copy of stubs/web, and the user
 * has granted storage and has free space. Helpers read and tap the screen.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    /**
     * A fresh folder for each test, removed afterwards, so configSays edits never reach another
     * test.
     */
    @Rule
    public TemporaryFolder web = new TemporaryFolder();
    protected ActivityController<SplashActivity> controller;
    protected SplashActivity activity;

    @Before
    public void setUpPhone() throws IOException {
        // Relative to the working directory, which must be the module root.
        Path source = new File("stubs/web").toPath();
        try (Stream<Path> files = Files.walk(source)) {
            for (Path file : (Iterable<Path>) files::iterator) {
                // Resolved as a string so that a path from the source file system maps onto the
                // target's file system.
                Path target = web.getRoot().toPath().resolve(source.relativize(file).toString());
                // The walk visits a directory before its contents, so folders exist before their
                // files are copied.
                if (Files.isDirectory(file)) {
                    Files.createDirectories(target);
                } else {
                    Files.copy(file, target);
                }
            }
        }
        // Serves the copy, so tests can change files without touching stubs/web.
        WebStandIn.serve(web.getRoot());
        // Granted up front so that no permission prompt interrupts a flow.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        // Every one of the 100000 blocks reports as free and available.
        ShadowStatFs.registerStats(Environment.getDataDirectory(), 100000, 100000, 100000);
    }

    /** The file of the web stand-in's copy for HOST/PATH. */
    protected File webFile(String path) {
        // The path starts with the host folder and is relative to the copy's root.
        return new File(web.getRoot(), path);
    }

    /** Changes the remote config's text from one form to another. */
    protected void configSays(String from, String to) throws IOException {
        // Replaces every occurrence; an absent from text leaves the config unchanged without
        // failing. Call it before launch so that the app's first fetch sees the change.
        Path config = webFile("content.example/ncert/ncert11en.json").toPath();
        Files.write(config, new String(Files.readAllBytes(config)).replace(from, to).getBytes());
    }

    /** Starts the app as the launcher does. */
    protected SplashActivity launch() {
        // setup runs create through resume, so onCreate's network check and config fetch start
        // here.
        controller = Robolectric.buildActivity(SplashActivity.class,
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).setup();
        activity = controller.get();
        return activity;
    }

    /** Runs the main thread, while background work goes on, until the condition holds. */
    protected void waitFor(BooleanSupplier condition) {
        // Up to 1000 steps of 50 ms looper time and 10 ms real sleep each. A timeout fails with
        // the texts on screen.
        for (int i = 0; !condition.getAsBoolean(); i++) {
            assertTrue("timed out on " + texts(), i < 1000);
            step();
        }
    }

    /** Runs the main thread until the screen's texts stay the same for a while. */
    protected void settle() {
        List<String> last = texts();
        // Needs 20 unchanged steps in a row; any change resets the count.
        for (int same = 0; same < 20; ) {
            step();
            List<String> now = texts();
            same = now.equals(last) ? same + 1 : 0;
            last = now;
        }
    }

    private void step() {
        // Moves the main looper's clock 50 ms ahead and runs what is due; the sleep gives
        // background threads real time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        try {
            Thread.sleep(10);
        } catch (InterruptedException e) {
            // An interruption fails the test.
            throw new AssertionError(e);
        }
    }

    /** The showing windows: the activity's, then each dialog's. */
    private List<View> windows() {
        List<View> windows = new ArrayList<>();
        windows.add(activity.getWindow().getDecorView());
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            // Dialogs stay in the shown list after they close, so only those still showing count.
            if (dialog.isShowing()) {
                windows.add(dialog.getWindow().getDecorView());
            }
        }
        return windows;
    }

    /** The texts that the user sees, in order. */
    protected List<String> texts() {
        return textsIn(windows());
    }

    private List<String> textsIn(List<View> roots) {
        List<TextView> views = new ArrayList<>();
        for (View root : roots) {
            collect(root, views);
        }
        List<String> texts = new ArrayList<>();
        for (TextView view : views) {
            texts.add(view.getText().toString());
        }
        return texts;
    }

    private void collect(View view, List<TextView> views) {
        // isShown is false when this view or any ancestor is hidden, so a hidden subtree is
        // skipped whole.
        if (!view.isShown()) {
            return;
        }
        // Empty texts are left out, so they never appear in texts() and cannot be found.
        if (view instanceof TextView && view.getVisibility() == View.VISIBLE && ((TextView) view).getText().length() > 0) {
            views.add((TextView) view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), views);
            }
        }
    }

    /** The shown view with this text, the latest window first, or null. */
    protected TextView find(String text) {
        List<View> windows = windows();
        // Latest window first, so a dialog's text wins over the same text behind it.
        for (int i = windows.size() - 1; i >= 0; i--) {
            TextView view = find(windows.get(i), text);
            if (view != null) {
                return view;
            }
        }
        return null;
    }

    private TextView find(View root, String text) {
        List<TextView> views = new ArrayList<>();
        collect(root, views);
        for (TextView view : views) {
            if (view.getText().toString().equals(text)) {
                return view;
            }
        }
        return null;
    }

    /** Waits for the text, then taps it as a finger would: the view or the row that holds it. */
    protected void tap(String text) {
        // Looks the view up again after the wait so that the tap goes to the current view.
        waitFor(() -> find(text) != null);
        click(find(text));
    }

    /** Taps the control with this text in the list row that shows rowText. */
    protected void tapIn(String rowText, String control) {
        // Waits only for the row; the control must already be in it.
        TextView view = find(row(rowText), control);
        assertNotNull(control + " in " + rowText, view);
        click(view);
    }

    /** The texts of the list row that shows rowText. */
    protected List<String> rowTexts(String rowText) {
        return textsIn(Collections.singletonList(row(rowText)));
    }

    protected View row(String rowText) {
        waitFor(() -> find(rowText) != null);
        View row = find(rowText);
        // rowText must lie inside a RecyclerView; the climb stops at the list's direct child.
        while (!(row.getParent() instanceof RecyclerView)) {
            row = (View) row.getParent();
        }
        return row;
    }

    private void click(View view) {
        // Taps the nearest view with a click listener, as a touch would, so text inside a row taps
        // the row.
        while (!view.hasOnClickListeners()) {
            view = (View) view.getParent();
            assertNotNull("takes no tap", view);
        }
        view.performClick();
        // One step lets the work posted by the click run.
        step();
    }

    /** Where the app keeps a downloaded file: FOLDER/NAME in its external files. */
    protected File download(String path) {
        // Builds the same path as ChapterlistAdapter.getFile.
        return new File(RuntimeEnvironment.getApplication().getExternalFilesDir(
                Environment.getExternalStorageDirectory().toString()), path);
    }

    /** Puts the web stand-in's file webPath where the app keeps a download. */
    protected File downloaded(String webPath, String path) throws IOException {
        File file = download(path);
        // Files.copy fails if a file already stands at the target.
        file.getParentFile().mkdirs();
        Files.copy(webFile(webPath).toPath(), file.toPath());
        return file;
    }

    protected boolean dialogShowing() {
        // Any dialog still showing counts.
        return ShadowDialog.getShownDialogs().stream().anyMatch(Dialog::isShowing);
    }

    protected String string(int id) {
        return activity.getString(id);
    }
}
