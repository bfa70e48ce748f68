/*
 * Starts the app: sets the splash layout, wires the bottom navigation and prepares the database
 * through DataBaseHelper.createDataBase. When online it runs BaseUrlTask and waits for the
 * onBaseUrlTaskComplete callback; offline it calls that callback at once. The callback picks the
 * first screen, VersionUpdate or HomeSuggestion. Each screen shown through showFragment replaces
 * whatever is in R.id.container without a back-stack entry. The menu and navigation views sit in
 * static fields that every onCreate overwrites.
 */
package com.it.ncerta11thclass;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.MenuItem;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.it.ncert11thclass.R;
import com.it.ncerta11thclass.dao.DataBaseHelper;
import com.it.ncerta11thclass.utils.AppSession;

import java.io.IOException;

/**
 * The start: opens the database, reads the remote config when online, then shows the update
 * prompt or the suggestions. The bottom menu switches between books, solutions, notes and papers.
 */
public class SplashActivity extends AppCompatActivity implements BaseUrlTask.BaseUrlTaskListener {

    /**
     * Static fields, reassigned in each onCreate, so they point at the views of the latest created
     * activity.
     */
    public static LinearLayout llMenu;
    public static BottomNavigationView navigation;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        llMenu = findViewById(R.id.ll_menu);
        navigation = findViewById(R.id.navigation);
        // Each tab creates a fresh fragment with a "type" argument. Books, solution and notes
        // share SubjectPage; papers uses PaperHomeFragment with type "home".
        navigation.setOnNavigationItemSelectedListener(new BottomNavigationView.OnNavigationItemSelectedListener() {
            @Override
            public boolean onNavigationItemSelected(MenuItem item) {
                Fragment fragment = new SubjectPage();
                Bundle bundle = new Bundle();
                // An id that matches none of the four cases leaves a SubjectPage with an empty
                // bundle.
                switch (item.getItemId()) {
                    case R.id.navigation_books:
                        bundle.putString("type", "books");
                        break;
                    case R.id.navigation_solution:
                        bundle.putString("type", "solution");
                        break;
                    case R.id.navigation_notes:
                        bundle.putString("type", "notes");
                        break;
                    case R.id.navigation_papers:
                        fragment = new PaperHomeFragment();
                        bundle.putString("type", "home");
                        break;
                }
                fragment.setArguments(bundle);
                showFragment(fragment);
                // Returning true marks the tapped item as selected.
                return true;
            }
        });
        // A database failure is only printed, and startup carries on.
        try {
            new DataBaseHelper(this).createDataBase();
        } catch (IOException e) {
            e.printStackTrace();
        }
        if (BaseFragment.isNetworkAvailable(this)) {
            // The task reports back through onBaseUrlTaskComplete, which shows the first screen.
            new BaseUrlTask(this, this).execute();
        } else {
            // Offline, the first screen is chosen from whatever AppSession already holds.
            onBaseUrlTaskComplete();
        }
    }

    /**
     * A version code in the remote config above the app's own shows the update prompt; anything
     * else goes on to the suggestions.
     */
    @Override
    public void onBaseUrlTaskComplete() {
        AppSession appSession = new AppSession(this);
        Fragment fragment = new HomeSuggestion();
        try {
            int appVersionCode = getPackageManager().getPackageInfo(getPackageName(), 0).versionCode;
            // The stored version code is a string, and null skips the check. For example, a stored
            // "12" with an installed code of 10 shows VersionUpdate, while "10" or "9" keeps
            // HomeSuggestion. A non-numeric string makes parseInt throw NumberFormatException,
            // which is not caught here.
            if (appSession.getVersionCode() != null && Integer.parseInt(appSession.getVersionCode()) > appVersionCode) {
                fragment = new VersionUpdate();
                Bundle bundle = new Bundle();
                bundle.putString("message", appSession.getUpdateMessage());
                bundle.putString("version_name", appSession.getVersionName());
                bundle.putString("force_update", appSession.getForceUpdate());
                fragment.setArguments(bundle);
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        showFragment(fragment);
    }

    private void showFragment(Fragment fragment) {
        // Adds no back-stack entry, so Back on these screens reaches the root-screen rule in
        // onBackPressed. commitAllowingStateLoss lets the swap go through after state is saved,
        // for example when the task's callback comes late, but the change is then not kept in the
        // saved state.
        getSupportFragmentManager().beginTransaction().replace(R.id.container, fragment).commitAllowingStateLoss();
    }

    /**
     * Back on a root screen opens the exit screen; back there leaves the app.
     */
    @Override
    public void onBackPressed() {
        FragmentManager fragmentManager = getSupportFragmentManager();
        // For example, with one pushed entry, Back pops it. On a root screen with no entries, Back
        // shows HomeSuggestionExit. Back again while the exit screen is in the container falls to
        // the default handling, which finishes the activity.
        if (fragmentManager.getBackStackEntryCount() > 0
                || fragmentManager.findFragmentById(R.id.container) instanceof HomeSuggestionExit) {
            super.onBackPressed();
        } else {
            showFragment(new HomeSuggestionExit());
        }
    }
}
