/*
 * Shows a list of other apps to suggest, plus a control that moves on to the subject page. Tapping
 * an app opens it when installed, or its store link otherwise. Once the view exists, initView
 * picks one of three paths. In user mode with a network it downloads the list with MoreAppTask and
 * loads a banner ad; in user mode without a network but with a cached list it parses that cache;
 * in any other case it replaces itself with SubjectPage at once. Both loaders append SubjectDto
 * entries to subjectDtoList, and setRecyclerView then marks which ones are installed and binds
 * them to the adapter, whose click positions index that same list.
 */
package com.it.ncerta11thclass;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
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
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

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
import com.it.ncerta11thclass.utils.BaseInterface;
import com.it.ncerta11thclass.view.OnClickListener;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HomeSuggestion extends BaseFragment implements BaseInterface, AppConstants {

    private RecyclerView mRecyclerView;
    private SuggestionListAdapter suggestionListAdapter;
    private Context context;
    private RelativeLayout rlContinue, rlHeader;
    private TextView tvSeeMore;
    private LinearLayout llBottomHeader;
    private List<SubjectDto> subjectDtoList;
    private AppSession appSession;
    private AdView mAdView;

    /**
     * Starts the package through its launch intent. When the package manager has no launch intent
     * for it, as for a package that is not installed, it returns false and starts nothing.
     */
    public static boolean openAnotherApp(Context c, String packageName) {
        Intent i = c.getPackageManager().getLaunchIntentForPackage(packageName);
        if (i == null) {
            return false;
        }
        i.addCategory(Intent.CATEGORY_LAUNCHER);
        c.startActivity(i);
        return true;
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // On InflateException this returns null, so the fragment has no view and the framework
        // does not call onViewCreated for it.
        View view = null;
        try {
            view = inflater.inflate(R.layout.home_suggestion, container, false);
        } catch (InflateException e) {
            e.printStackTrace();
        }
        return view;
    }
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // initView depends on both context and appSession, so they are set before it runs.
        context = getActivity();
        appSession = new AppSession(context);
        initView(view);
    }

    private void initView(View view) {
        // A new list is made each time the view is built, so entries from an earlier view are not
        // shown twice.
        subjectDtoList = new ArrayList<>();
        mRecyclerView = view.findViewById(R.id.rv_suggestion);
        mRecyclerView.setNestedScrollingEnabled(true);
        rlContinue = view.findViewById(R.id.rl_data);
        tvSeeMore = view.findViewById(R.id.tv_more_app);

        tvSeeMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the developer's store listing in whichever app handles the link.
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/developer?id=SampleDeveloper"));
                startActivity(intent);
            }
        });
        // This goes to the same target as the fallback below: SubjectPage with type "books", shown
        // through replaceFragmentWithoutBack.
        rlContinue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                SubjectPage pageFragment = new SubjectPage();
                Bundle bundle = new Bundle();
                bundle.putString("type", "books");
                pageFragment.setArguments(bundle);
                replaceFragmentWithoutBack(pageFragment, "SubjectPage");
            }
        });
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getActivity());
        mLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(mLayoutManager);
        mRecyclerView.setBackgroundColor(ContextCompat.getColor(context, R.color.white));

        // The network check comes first, so in user mode a live download wins over the cached
        // list, and the cache is used only when offline. Outside user mode both conditions fail
        // and the fragment is replaced.
        if (isNetworkAvailable() && appSession.isUserMode()) {
            new MoreAppTask().execute();
            addView(view);
        } else if (appSession.getAdd() != null && appSession.isUserMode()) {
                parseData(appSession.getAdd());
                setRecyclerView();

        } else {
            SubjectPage pageFragment = new SubjectPage();
            Bundle bundle = new Bundle();
            bundle.putString("type", "books");
            pageFragment.setArguments(bundle);
            replaceFragmentWithoutBack(pageFragment, "SubjectPage");
        }

    }
    /**
     * Loads a banner into the layout's adView and makes it visible; only the online branch calls
     * this.
     */
    private void addView(View view){
        mAdView= view.findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);
        mAdView.setVisibility(View.VISIBLE);
    }

    /**
     * A package counts as installed only when it has a launch intent, so an installed package with
     * no launcher entry reads as not installed.
     */
    protected boolean isAppInstalled(String packageName) {

        PackageManager pm = getActivity().getPackageManager();
        return pm.getLaunchIntentForPackage(packageName) != null;
    }

    /**
     * Reads the cached format, a plain JSON array of objects with id, app_id, name and icon. For
     * example, [{"id":"1","app_id":"a.b","name":"A","icon":"u"}] yields one SubjectDto whose class
     * link is the app_link_url_prefix string followed by "a.b".
     */
    private void parseData(String result) {
        try {
            JSONArray jsonArray = new JSONArray(result);
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                // A missing key in any entry throws here or on the next lines, and the catch ends
                // the loop; entries added before that point stay in the list.
                jsonObject.getString("id");
                String app_id = jsonObject.getString("app_id");
                String appName = jsonObject.getString("name");
                String imgUrl = jsonObject.getString("icon");
                SubjectDto subjectDto = new SubjectDto(appName, getResources().getString(R.string.app_link_url_prefix) + app_id, imgUrl, app_id);
                    Log.i(getClass().getName(), "==============" + app_id + "------------" + "com.it.ncert11thclass");
                    // Entries whose app_id equals this fixed package string are left out, so the
                    // list does not suggest this app.
                    if(!"com.it.ncert11thclass".equals(app_id)) {
                        subjectDtoList.add(subjectDto);
                    }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Must run on the main thread after the list is filled. It sets each entry's install flag from
     * isAppInstalled, then builds a new adapter over the same list and applies the fall-down
     * layout animation. An empty list gives an empty adapter.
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
        LayoutAnimationController animationController = AnimationUtils.loadLayoutAnimation(getActivity(), R.anim.layout_animation_fall_down);
        mRecyclerView.setLayoutAnimation(animationController);
        suggestionListAdapter.notifyDataSetChanged();
    }

    /**
     * An inner, non-static task: it reads the fragment's list, resources and activity, and its
     * pre- and post-execute callbacks run on the main thread.
     */
    class MoreAppTask extends AsyncTask<Void, String, String> {

        ProgressDialog mProgressDialog;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The dialog cannot be cancelled, so it stays up until onPostExecute dismisses it.
            mProgressDialog = ProgressDialog.show(getActivity(), null, null);
            mProgressDialog.setContentView(R.layout.progress_loader_new);
            mProgressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
            mProgressDialog.setCancelable(false);
            mProgressDialog.show();

        }

        @Override
        protected String doInBackground(Void... strings) {
            MoreAppsDao moreAppsDao = new MoreAppsDao();
            String url = "https://spreadsheets.google.com/tq?tqx=out:JSON&tq=select%20*%20where%20B%20%3D%20TRUE%20order%20by%20C%20%20desc&key=YOUR_SPREADSHEET_KEY";
            // Starts empty, so a failed download returns "", which onPostExecute treats like null
            // and shows nothing.
            String jsonData = "";
            try {
                jsonData = moreAppsDao.downloadUrl(url);
            } catch (IOException e) {
                e.printStackTrace();
            }
            return jsonData;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            // The screen may have gone, left or rotated, while the list loaded; its dialog and
            // views went with it.
            if (!isAdded()) {
                return;
            }
            mProgressDialog.dismiss();
            // A null or empty result skips all parsing; the dialog has already been dismissed at
            // this point.
            if (s != null && !s.equals("")) {
                // The response wraps its JSON in a callback, e.g.
                // prefix({"version":..,"table":{..}}). The second "{" starts the inner table
                // object and the last "}" closes the wrapper, so substring yields the table object
                // including its own closing brace. An answer without them, such as an error page,
                // makes substring throw, and no list is shown.
                int firstIndex = s.indexOf("{");
                int secondIndex = s.indexOf("{", firstIndex + 1);
                int lastIndex = s.lastIndexOf("}");
                try {
                    String jsonData = s.substring(secondIndex, lastIndex);
                    JSONObject jsonObject = new JSONObject(jsonData);
                    try {
                        JSONArray jsonArray = jsonObject.getJSONArray("rows");
                        final String CURRENT_APP_PACKAGE_NAME = getActivity().getPackageName();

                        for (int i = 0; i < jsonArray.length(); i++) {
                            // Each row is an array of cells under "c". Cells 3, 4, 5 and 6 give
                            // appName, app_id, imgUrl and webImgUrl, each read from the cell's
                            // "v". A row with fewer than seven cells throws JSONException.
                            JSONArray jsonArrayData = jsonArray.getJSONObject(i).getJSONArray("c");
                            String appName = jsonArrayData.getJSONObject(3).getString("v");
                            String app_id = jsonArrayData.getJSONObject(4).getString("v");
                            String webImgUrl = jsonArrayData.getJSONObject(6).getString("v");
                            String imgUrl = jsonArrayData.getJSONObject(5).getString("v");
                            Log.d("suggestionIcons", "============" + webImgUrl + "===========" + imgUrl);
                            // The imgUrl icon is probed with a connection, and only status 200
                            // makes it the item's icon. Any other status, or any exception
                            // (recorded as 400), selects webImgUrl instead; a 404 answer, for
                            // example, keeps webImgUrl.
                            int statusCode = 0;
                            try {
                                URL url = new URL(imgUrl);
                                HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();
                                urlConnection.connect();
                                statusCode = urlConnection.getResponseCode();
                            } catch (Exception e) {
                                System.out.println("Exc=" + e);
                                e.printStackTrace();
                                statusCode = 400;
                            }
                            if (app_id != null && appName != null && webImgUrl != null) {
                                SubjectDto subjectDto;
                                // Filters by the running package name, unlike parseData, which
                                // compares against a fixed string.
                                if (!CURRENT_APP_PACKAGE_NAME.equals(app_id)) {
                                    if (statusCode == 200) {
                                        subjectDto = new SubjectDto(appName, getResources().getString(R.string.app_link_url_prefix) + app_id, imgUrl, app_id);
                                    } else {
                                        subjectDto = new SubjectDto(appName, getResources().getString(R.string.app_link_url_prefix) + app_id, webImgUrl, app_id);
                                    }
                                    subjectDtoList.add(subjectDto);
                                }
                            }
                        }
                        // Runs once after all rows. If any row throws, the catch below skips this
                        // call, so rows added before the failure stay in the list but are not
                        // bound to the view.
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

    /**
     * Returns true only when an active network exists and reports itself connected. A missing
     * service, a null context or any other exception yields false.
     */
    @Override
    public boolean isNetworkAvailable() {
        try {
            ConnectivityManager cm = (ConnectivityManager)
                    getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = cm.getActiveNetworkInfo();
            if (info != null) {
                if (info.isConnected()) {
                    return true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Positions come from the adapter built over subjectDtoList, so they index that same list. An
     * installed app is opened directly; any other entry opens its class link, which is the prefix
     * followed by app_id, in a viewer.
     */
    private OnClickListener.OnClickCallback onItemClickCallback = new OnClickListener.OnClickCallback() {
        @Override
        public void onClicked(View view, int position, String from) {
            if (subjectDtoList != null) {
                if (subjectDtoList.get(position).isAppInstall()) {
                    openAnotherApp(context, subjectDtoList.get(position).getAppId());
                } else {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(subjectDtoList.get(position).getClassLink()));
                    startActivity(intent);
                }
            }
        }
    };
}
