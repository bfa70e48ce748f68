/*
 * Shows an exit screen that suggests other apps, offers a rating link and asks whether to leave
 * the app. onViewCreated calls initView, which wires the views and then takes one of three paths.
 * Online, it starts MoreAppTask to download the suggestion list and loads a banner ad. Offline, it
 * parses the JSON string returned by AppSession.getAdd(), or, when that is null, swaps in a books
 * SubjectPage. Both list paths append to the shared subjectDtoList and end in setRecyclerView,
 * which flags each entry as installed or not before binding the adapter that the row callback
 * reads back by position.
 */
package com.it.ncerta11thclass;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.InflateException;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.it.ncert11thclass.R;
import com.it.ncerta11thclass.adpter.SuggestionListAdapter;
import com.it.ncerta11thclass.dao.MoreAppsDao;
import com.it.ncerta11thclass.pojo.SubjectDto;
import com.it.ncerta11thclass.utils.AppConstants;
import com.it.ncerta11thclass.utils.AppSession;
import com.it.ncerta11thclass.view.OnClickListener;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HomeSuggestionExit extends BaseFragment implements AppConstants,View.OnClickListener {


    /**
     * Set from getActivity() in onViewCreated; the row callback and the Yes branch of onClick read
     * it, so neither may run before the view exists.
     */
    private Context context;
    private Animation animation;
    private AppSession appSession;
    private TextView tvSeeMore;
    TextView tvRateUs,tvNo,tvYes;
    private RecyclerView mRecyclerView;
    private SuggestionListAdapter suggestionListAdapter;
    /**
     * Created empty in initView and only appended to afterwards; the row callback indexes it by
     * adapter position, so its order must match what the adapter was given.
     */
    private List<SubjectDto> subjectDtoList;
    AdView mAdView;

    /**
     * Rows that setRecyclerView flagged as installed launch that package; the others open the
     * row's class link, which is the app_link_url_prefix string plus the package id. Only a null
     * list is guarded, so a position past its size would throw.
     */
    private OnClickListener.OnClickCallback onItemClickCallback = new OnClickListener.OnClickCallback() {
        @Override
        public void onClicked(View view, int position, String value) {
            if (subjectDtoList != null) {
                if (subjectDtoList.get(position).isAppInstall()) {
                    openAnotherApp(context, subjectDtoList.get(position).getAppId());
                } else {
                    Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(subjectDtoList.get(position).getClassLink()));
                    startActivity(i);
                }
            }

        }
    };
    /**
     * Returns false without starting anything when the package has no launcher intent, for example
     * when it is not installed. The row callback ignores the result, so an app removed after
     * setRecyclerView ran just does nothing on tap.
     */
    public static boolean openAnotherApp(Context context,String packageName) {
        PackageManager manager = context.getPackageManager();
        Intent i = manager.getLaunchIntentForPackage(packageName);
        if (i == null) {
            return false;
        }
        i.addCategory(Intent.CATEGORY_LAUNCHER);
        context.startActivity(i);
        return true;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // An InflateException is only logged, leaving null as the returned view.
        View view = null;
        try {
            view = inflater.inflate(R.layout.home_suggestion_exit, container, false);
        } catch (InflateException e) {
            e.printStackTrace();
        }
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Must come before initView: AppSession is built from this context, and initView reads it
        // for the list background colour.
        context = getActivity();
        appSession = new AppSession(context);
        animation = AnimationUtils.loadAnimation(context, R.anim.translate);

        initView(view);
        // tvRateUs is only assigned inside initView, so the bounce can start only after it.
        Animation myAnim = AnimationUtils.loadAnimation(getActivity(), R.anim.bounce);
        tvRateUs.startAnimation(myAnim);
    }

    private void initView(View view) {
        Toolbar toolbar = view.findViewById(R.id.toolbar);
        ((SplashActivity)getActivity()).setSupportActionBar(toolbar);
        SplashActivity.llMenu.setVisibility(View.GONE);
        mRecyclerView=view.findViewById(R.id.rv_suggestion);
        tvRateUs=view.findViewById(R.id.tv_rate_us);
        tvNo=view.findViewById(R.id.tv_no);
        tvYes=view.findViewById(R.id.tv_yes);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(linearLayoutManager);
        mRecyclerView.setBackgroundColor(ContextCompat.getColor(context,R.color.white));

        mAdView=view.findViewById(R.id.s_adView);
        // A fresh list for each view creation, because parseData and MoreAppTask only ever append
        // to it.
        subjectDtoList = new ArrayList<>();
        tvSeeMore = view.findViewById(R.id.tv_more_app);
        tvSeeMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/developer?id=ExampleDeveloper"));
                startActivity(i);
            }
        });

        // Online, the list fills asynchronously through MoreAppTask, so the recycler stays empty
        // until onPostExecute calls setRecyclerView.
        if (isNetworkAvailable()) {
            new MoreAppTask().execute();
            addView(view);
        } else {
            // The offline list is parsed and bound synchronously; with nothing stored there is
            // nothing to suggest, so SubjectPage in books mode replaces this screen through
            // replaceFragmentWithoutBack.
            if(appSession.getAdd() != null) {
                parseData(appSession.getAdd());
                setRecyclerView();
            } else {
                SubjectPage subjectPage = new SubjectPage();
                Bundle fragmentBundle = new Bundle();
                fragmentBundle.putString("type", "books");
                subjectPage.setArguments(fragmentBundle);
                replaceFragmentWithoutBack(subjectPage, "SubjectPage");
            }
        }

        tvRateUs.setOnClickListener(this);
        tvNo.setOnClickListener(this);
        tvYes.setOnClickListener(this);
    }

    /**
     * Looks the ad view up again, then requests and shows a banner; it is only reached on the
     * online path.
     */
    private void addView(View view) {
        mAdView=view.findViewById(R.id.s_adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);
        mAdView.setVisibility(View.VISIBLE);
    }


    /**
     * A package that is installed but has no launcher activity counts as not installed, matching
     * what openAnotherApp can open.
     */
    protected boolean isAppInstalled(String packageName) {
        PackageManager pm = getActivity().getPackageManager();
        return pm.getLaunchIntentForPackage(packageName) != null;
    }


    @Override
    public boolean isNetworkAvailable() {
        try {
            ConnectivityManager conManager = (ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo network = conManager.getActiveNetworkInfo();

            if (network != null && network.isConnected())
                return true;
            else
                return false;

        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Builds the books SubjectPage, passes it to replaceFragmentWithoutBack and also commits a
     * direct replace of R.id.container, neither adding a back-stack entry.
     */
    private void loadFragment() {
        SubjectPage subjectPage = new SubjectPage();
        Bundle fragmentBundle = new Bundle();
        fragmentBundle.putString("type", "books");
        subjectPage.setArguments(fragmentBundle);
        replaceFragmentWithoutBack(subjectPage, "SubjectPage");
        getFragmentManager().beginTransaction()
                .replace(R.id.container, subjectPage)
                .commit();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_rate_us:
                Intent i = new Intent(Intent.ACTION_VIEW);
                i.setData(Uri.parse(getResources().getString(R.string.play_store_link)));
                startActivity(i);
                break;
            // No keeps the user in the app: it opens the books page and selects the books item in
            // SplashActivity's shared bottom navigation.
            case R.id.tv_no:
                loadFragment();
                SplashActivity.navigation.setSelectedItemId(R.id.navigation_books);
                break;
            case R.id.tv_yes:
                // Sends the user to the home screen and finishes the host. The try keeps a failure
                // here from skipping the process kill and exit that follow, which end the app
                // either way.
                try {
                    Intent homeIntent = new Intent(Intent.ACTION_MAIN);
                    homeIntent.addCategory(Intent.CATEGORY_HOME);
                    homeIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(homeIntent);
                    ((Activity) context).finish();
                }catch (Exception e){e.printStackTrace();}
                android.os.Process.killProcess(android.os.Process.myPid());
                System.exit(1);
                break;
        }
    }


    /**
     * Expects a JSON array of objects that each carry id, app_id, name and icon. A missing key or
     * malformed text throws; the exception is logged and parsing stops, keeping the entries
     * already added. Entries whose app_id equals this app's own package string are skipped, so the
     * app never suggests itself. Example: [{"id":"1","app_id":"a.b","name":"N","icon":"u"}] adds
     * one entry whose link is the prefix string plus "a.b".
     */
    private void parseData(String result) {
        try {
            JSONArray jsonArray = new JSONArray(result);
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                // Reading id makes it a required key, since getString throws JSONException when it
                // is absent.
                jsonObject.getString("id");
                String appId = jsonObject.getString("app_id");
                String name = jsonObject.getString("name");
                String icon = jsonObject.getString("icon");

                SubjectDto suggestionDto = new SubjectDto(name, getResources().getString(R.string.app_link_url_prefix) + appId, icon, appId);
                Log.i(getClass().getName(), "==============" + appId + "------------com.it.ncert11thclass");
                if (!"com.it.ncert11thclass".equals(appId)) {
                    subjectDtoList.add(suggestionDto);
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Flags each entry through isAppInstalled before binding, so the row callback's launch-or-link
     * choice reflects the packages present when the list was shown.
     */
    public void setRecyclerView() {
        for (int i = 0; i < subjectDtoList.size(); i++) {
            if (isAppInstalled(subjectDtoList.get(i).getAppId())) {
                subjectDtoList.get(i).setAppInstall(true);
            } else {
                subjectDtoList.get(i).setAppInstall(false);
            }
        }
        suggestionListAdapter = new SuggestionListAdapter(getContext(), subjectDtoList, onItemClickCallback);
        mRecyclerView.setAdapter(suggestionListAdapter);

        // The fall-down layout animation plays on the rows laid out after this adapter swap.
        LayoutAnimationController controller = AnimationUtils.loadLayoutAnimation(getActivity(), R.anim.layout_animation_fall_down);
        mRecyclerView.setLayoutAnimation(controller);
        suggestionListAdapter.notifyDataSetChanged();
    }


    /**
     * Downloads the suggestion sheet off the main thread, then parses it and binds the list on the
     * main thread in onPostExecute.
     */
    class MoreAppTask extends AsyncTask<Void, String, String> {
        ProgressDialog mProgressDialog;
        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            // A non-cancelable, transparent loader blocks the screen until onPostExecute dismisses
            // it.
            mProgressDialog = ProgressDialog.show(getActivity(), null, null);
            mProgressDialog.setContentView(R.layout.progress_loader_new);
            mProgressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            mProgressDialog.setCancelable(false);
            mProgressDialog.show();
        }

        @Override
        protected String doInBackground(Void... urls) {
            // Stays empty when the download throws IOException; onPostExecute skips empty results,
            // so the list stays unbound.
            String resp = "";
            MoreAppsDao moreAppsDao = new MoreAppsDao();
            try {
                resp = moreAppsDao.downloadUrl("https://spreadsheets.google.com/tq?tqx=out:JSON&tq=select%20*%20where%20B%20%3D%20TRUE%20order%20by%20C%20%20desc&key=YOUR_SPREADSHEET_KEY");
            } catch (IOException e) {
                e.printStackTrace();
            }

            return resp;
        }

        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            // The screen may have gone, left or rotated, while the list loaded; its dialog and
            // views went with it.
            if (!isAdded()) {
                return;
            }
            mProgressDialog.dismiss();

            if(result != null && !result.equals("")) {
                // The JSON payload starts at the second '{' and ends before the last '}'
                int startIndex = result.indexOf("{");
                // The payload starts at the second '{' because the response wraps the JSON object
                // in an outer call whose own first '{' is skipped; if fewer than two '{' exist,
                // secondIndex is -1 and substring throws, caught below, leaving the list empty.
                int secondIndex = result.indexOf("{", startIndex+1);
                int lastIndex = result.lastIndexOf("}");

                JSONObject json = null;
                try {
                    // Example: for the text f({"a":1,"table":{"rows":[]}}); secondIndex points at
                    // the inner '{' and lastIndex at the final '}', so the substring is
                    // {"rows":[]}.
                    String jsonString = result.substring(secondIndex,lastIndex);
                    json = new JSONObject(jsonString);
                    try {
                        JSONArray array = json.getJSONArray("rows");
                        // The host's own package is read once so the loop can drop this app from
                        // the list.
                        String packageName = getActivity().getPackageName();

                        for (int i = 0; i < array.length(); i++) {
                            // Each row's cell array is read by position: 3 is the name, 4 the
                            // package, 5 the preferred icon URL and 6 the fallback icon URL; a
                            // shorter row throws JSONException and ends the loop.
                            JSONArray cells = array.getJSONObject(i).getJSONArray("c");
                            String appName = cells.getJSONObject(3).getString("v");
                            String appPackName = cells.getJSONObject(4).getString("v");
                            final String webIconUrl = cells.getJSONObject(6).getString("v");
                            final String iconUrl = cells.getJSONObject(5).getString("v");
                            Log.d("suggestionIcons", "============" + webIconUrl+"==========="+iconUrl);
                            // The preferred icon is used only when a request to it answers 200;
                            // any other code, or any exception (recorded as 400), falls back to
                            // the fallback icon URL.
                            int code;
                            try {
                                URL url = new URL(iconUrl);
                                HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();
                                urlConnection.connect();
                                code = urlConnection.getResponseCode();
                            } catch (Exception e) {
                                System.out.println("Exc=" + e);
                                e.printStackTrace();
                                code=400;
                            }
                            if (appPackName != null && appName != null && webIconUrl != null && !packageName.equals(appPackName)) {
                                SubjectDto suggestionDto = null;
                                if (code==200) {
                                   suggestionDto = new SubjectDto(appName, getResources().getString(R.string.app_link_url_prefix) + appPackName, iconUrl, appPackName);
                                }else {
                                    suggestionDto = new SubjectDto(appName, getResources().getString(R.string.app_link_url_prefix) + appPackName, webIconUrl, appPackName);
                                }
                                subjectDtoList.add(suggestionDto);
                            }
                        }
                        // Runs once after every row is added; an exception in any row skips it,
                        // leaving the list unbound.
                        setRecyclerView();

                    } catch (JSONException e) {
                        e.printStackTrace();
                    } catch (NullPointerException e) {
                        e.printStackTrace();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (StringIndexOutOfBoundsException e) {
                    e.printStackTrace();
                }
            }
        }

    }



}
