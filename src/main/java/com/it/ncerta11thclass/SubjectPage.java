/*
 * Shows a two-column grid of subjects read from the local database and opens the chapter list for
 * the one tapped. The "type" argument picks the mode. Every mode loads all subjects through
 * GetContentTask, while "solution" and "notes" also run GetSolutionListTask, which hands that
 * subject list to the database to build solutionList and switches the grid over to it. The fields
 * subjectDtoList and solutionList are written by those tasks and read by the item click callback
 * and openChapterList, which copy the tapped entry's data into the arguments for ChapterPage. A
 * tap may first show a full-screen ad, and the chapter list opens once the ad closes or fails to
 * load.
 */
package com.it.ncerta11thclass;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.InflateException;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.it.ncert11thclass.R;
import com.it.ncerta11thclass.adpter.SubjectlistAdapter;
import com.it.ncerta11thclass.dao.DataBaseHelper;
import com.it.ncerta11thclass.pojo.SubjectDto;
import com.it.ncerta11thclass.utils.AppConstants;
import com.it.ncerta11thclass.utils.AppSession;
import com.it.ncerta11thclass.view.OnClickListener;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class SubjectPage extends BaseFragment implements View.OnClickListener,AppConstants {
    private RecyclerView mRecyclerView;
    /**
     * Fixed value passed unchanged to ChapterPage under "classId"; nothing in this class changes
     * it.
     */
    private String strClassId="2";
    private List<SubjectDto>subjectDtoList;
    private Context context;
    private String strClassName="";
    private String strType="";
    private List<SubjectDto>solutionList;
    private SubjectlistAdapter subjectlistAdapter;
    private TextView tvTitle;
    /**
     * Replaced in onCreate by the fragment arguments, which may be null.
     */
    private Bundle bundle = new Bundle();
    private ImageView ivMore,ivBack;
    private AdView mAdView;
    private AppSession appSession;
    ProgressDialog mProgressDialog;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments, strType and strClassName stay empty, so no second task runs and
        // setTitle falls to its last branch.
        bundle = getArguments();
        if (bundle != null) {
            if (bundle.containsKey("type"))
                strType = bundle.getString("type");
            if (bundle.containsKey("className"))
                strClassName = bundle.getString("className");
        }

    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // If inflation throws, null is returned and the fragment has no view, so onViewCreated and
        // everything it starts do not run.
        View v = null;
        try {
            v = inflater.inflate(R.layout.home_page1, container, false);
        } catch (InflateException e) {
            e.printStackTrace();
        }
        return v;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view,savedInstanceState);
        context = getActivity();
        appSession = new AppSession(getActivity());
        init(view);
        setTitle();
        // Both tasks are started on the main thread, but the order they finish in is not fixed.
        // GetSolutionListTask reads subjectDtoList, which GetContentTask fills. If
        // GetSolutionListTask runs first, it may see null, and its adapter is then skipped because
        // of the null check.
        new GetContentTask().execute();
        // Only "solution" and "notes" need the second list; "books" or any other type shows the
        // plain subject list.
        if (!strType.equalsIgnoreCase("books")){
            if (strType.equalsIgnoreCase("solution")||strType.equalsIgnoreCase("notes"))
                new GetSolutionListTask().execute();
        }

    }

    private void init(View view) {
        createAdMob(view);
        ivMore = view.findViewById(R.id.iv_more);
        ivMore.setOnClickListener(this);
        // The title view's id is taken from the folioreader library's R class, not from the app's.
        tvTitle = view.findViewById(com.folioreader.R.id.tv_title);
        ivBack = view.findViewById(R.id.iv_back);
        ivBack.setVisibility(View.GONE);
        mRecyclerView = view.findViewById(R.id.rv_home);
        GridLayoutManager gm = new GridLayoutManager(context, 2);
        mRecyclerView.setLayoutManager(gm);
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        // Made visible here and hidden again in onStop.
        SplashActivity.llMenu.setVisibility(View.VISIBLE);
    }

    private void setTitle() {
        String strExtra="";
        if (strType.equalsIgnoreCase("books"))
            strExtra=getString(R.string.all_books);
        else if(strType.equalsIgnoreCase("solution"))
            strExtra=getString(R.string.all_solutions);
        else if(strType.equalsIgnoreCase("notes"))
            strExtra=getString(R.string.all_notes);
        else
            strExtra="Class-11th All Books";
        // Example: className "Physics" with type "notes" gives "Physics " followed by the
        // all_notes string. With no arguments the title is " Class-11th All Books" with a leading
        // space, because strClassName is empty.
        tvTitle.setText(strClassName+" "+strExtra);
    }

    public void onClick(View v) {
        // Only the more-apps icon is handled; it opens MoreApps and keeps this screen on the back
        // stack.
        switch (v.getId()) {
            case R.id.iv_more:
                replaceFragmentWithBack(new MoreApps(),"MoreApps");
                break;

        }
    }

    /**
     * The bounds check uses subjectDtoList, but for solution and notes the position indexes
     * solutionList, which holds only the subjects that have such chapters.
     */
    private OnClickListener.OnClickCallback onItemClickCallback = new OnClickListener.OnClickCallback() {
        @Override
        public void onClicked(View view, int position, String type) {
            if (subjectDtoList != null && subjectDtoList.size() > position) {
                // Only taps reported with type "Subject" lead anywhere; taps of any other type are
                // ignored.
                if (type.equals("Subject")) {
                    // The interstitial is tried only when a network is available and AppSession
                    // reports user mode; otherwise the chapter list opens at once.
                    if (isNetworkAvailable()&&appSession.isUserMode())
                        createAdMobFullScreen(position);
                    else
                        openChapterList(position);
                }

            }
        }

    };

    /**
     * Builds the ChapterPage arguments from the tapped position. For notes and solution, the
     * chapters are not put in the bundle but travel through the static ChapterPage.chapterListDto,
     * which is refilled here as a new list. The subject id is always taken from subjectDtoList,
     * while the subject name comes from solutionList in those two modes.
     */
    private void openChapterList(int position) {
        Fragment fragment = new ChapterPage();
        Bundle bundle = new Bundle();
        if (strType.equalsIgnoreCase("notes")||strType.equalsIgnoreCase("solution"))
        {
            ChapterPage.chapterListDto = new ArrayList<>();
            ChapterPage.chapterListDto.addAll(solutionList.get(position).getChapterList());
        }
        bundle.putString("type",strType);
        bundle.putString("classId",strClassId);
        bundle.putString("subjectId", subjectDtoList.get(position).getId());
        bundle.putString("subjectName", (strType.equalsIgnoreCase("notes")||strType.equalsIgnoreCase("solution")
                ? solutionList : subjectDtoList).get(position).getSubjectName());
        // The key is "ClassName" with a capital C, unlike the "className" key this screen reads.
        bundle.putString("ClassName",strClassName);
        fragment.setArguments(bundle);
        replaceFragmentWithBack(fragment, "ChapterPage");
    }

    private void createAdMobFullScreen(final int position) {
        // A non-cancelable, transparent loader covers the screen while the ad loads, so further
        // taps cannot reach the grid behind it.
        mProgressDialog = ProgressDialog.show(getActivity(), "", "");
        mProgressDialog.setContentView(R.layout.progress_loader_new);
        mProgressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        mProgressDialog.setCancelable(false);
        final InterstitialAd mInterstitialAd = new InterstitialAd(getActivity());
        mInterstitialAd.setAdUnitId(getString(R.string.interstitial_full_screen));
        mInterstitialAd.loadAd(new AdRequest.Builder().build());
        // Every outcome dismisses the loader. The chapter list opens only from onAdClosed or
        // onAdFailedToLoad, so when an ad is shown, navigation waits until the user closes it.
        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                super.onAdClosed();
                mProgressDialog.dismiss();
                openChapterList(position);
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                super.onAdFailedToLoad(errorCode);
                mProgressDialog.dismiss();
                openChapterList(position);
            }

            @Override
            public void onAdOpened() {
                super.onAdOpened();
                mProgressDialog.dismiss();
            }

            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                mProgressDialog.dismiss();
                showInterstitial(mInterstitialAd);
            }
        });

    }
    private void showInterstitial(InterstitialAd mInterstitialAd) {
        // Nothing is shown if the ad is not in the loaded state.
        if (mInterstitialAd.isLoaded())
            mInterstitialAd.show();
    }

    /**
     * Does the same query and adapter setup as GetContentTask, but on the calling thread.
     */
    private void getValue() {

        try {
            DataBaseHelper myDbHelper = new DataBaseHelper(getActivity());
            // If openDataBase throws, subjectDtoList keeps whatever it held before, and the
            // adapter step below still runs on that value.
            myDbHelper.openDataBase();
            subjectDtoList = new ArrayList<>();
            subjectDtoList = myDbHelper.getAllSubjects();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // A null or empty result leaves the grid without a new adapter.
        if (subjectDtoList != null && subjectDtoList.size()>0) {
            subjectlistAdapter = new SubjectlistAdapter(context,
                    subjectDtoList, onItemClickCallback,strType);
            mRecyclerView.setAdapter(subjectlistAdapter);
        }
    }

    /**
     * The banner is requested only when a network is available and is hidden otherwise. Any
     * exception is printed, so init goes on to set up the remaining views.
     */
    private void createAdMob(View v) {
        mAdView = v.findViewById(R.id.adView);
        mAdView.setVisibility(View.VISIBLE);
        try {
            if (isNetworkAvailable()) {
                AdRequest adRequest = new AdRequest.Builder()
                        .build();
                mAdView.loadAd(adRequest);
            }else
            {
                mAdView.setVisibility(View.GONE);
            }
        }catch (Exception e)
        {
            e.printStackTrace();
        }
    }
    /**
     * Synchronous counterpart of GetSolutionListTask: the database builds solutionList from
     * subjectDtoList as it stands at call time and from strType.
     */
    private void getSolutionList() {
        try {
            DataBaseHelper myDbHelper = new DataBaseHelper(getActivity());
            myDbHelper.openDataBase();
            solutionList = new ArrayList<>();
            Log.i("print","/////////////////////////////"+subjectDtoList+"___"+strType);
            solutionList = myDbHelper.getAllSolutionList(subjectDtoList,strType);
        } catch (IOException e) {
            e.printStackTrace();
        }
        if (subjectDtoList != null && subjectDtoList.size()>0) {
            subjectlistAdapter = new SubjectlistAdapter(context,
                    solutionList, onItemClickCallback,strType);
            mRecyclerView.setAdapter(subjectlistAdapter);
        }
    }

    /**
     * Builds solutionList in the background and, when done, points the grid at it. Whichever of
     * the two tasks reaches onPostExecute last decides whether the grid shows subjectDtoList or
     * solutionList.
     */
    private class GetSolutionListTask extends AsyncTask<Void, Void, Void>{
        ProgressDialog mProgressDialog1;
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Transparent loader with a custom layout, shown until onPostExecute dismisses it.
            mProgressDialog1 = ProgressDialog.show(getActivity(), null, null);
            mProgressDialog1.setContentView(R.layout.progress_loader_new);
            mProgressDialog1.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            mProgressDialog1.show();
        }

        @Override
        protected Void doInBackground(Void... params) {
            try {
                // Uses the context field that onViewCreated set before starting the task.
                DataBaseHelper myDbHelper = new DataBaseHelper(context);
                myDbHelper.openDataBase();
                solutionList = new ArrayList<>();
                Log.i("print","/////////////////////////////"+subjectDtoList+"___"+strType);
                solutionList = myDbHelper.getAllSolutionList(subjectDtoList,strType);
            } catch (IOException e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            // The screen may have gone, left or rotated, while the list loaded; its dialog and
            // views went with it.
            if (!isAdded()) {
                return;
            }
            mProgressDialog1.dismiss();
            // The adapter here wraps solutionList, so grid positions then index that list rather
            // than subjectDtoList.
            if (subjectDtoList != null && subjectDtoList.size()>0) {
                subjectlistAdapter = new SubjectlistAdapter(context,
                        solutionList, onItemClickCallback,strType);
                mRecyclerView.setAdapter(subjectlistAdapter);
            }
        }
    }
    /**
     * Loads all subjects off the main thread. The same field is written here and read by
     * GetSolutionListTask without synchronisation.
     */
    private class GetContentTask extends AsyncTask<Void, Void, Void>{
        ProgressDialog mProgressDialog1;
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            mProgressDialog1 = ProgressDialog.show(getActivity(), null, null);
            mProgressDialog1.setContentView(R.layout.progress_loader_new);
            mProgressDialog1.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            mProgressDialog1.show();
        }

        @Override
        protected Void doInBackground(Void... params) {
            try {
                DataBaseHelper myDbHelper = new DataBaseHelper(context);
                myDbHelper.openDataBase();
                // The empty list is replaced at once by the result of getAllSubjects; if
                // openDataBase throws first, the field keeps its previous value.
                subjectDtoList = new ArrayList<>();
                subjectDtoList = myDbHelper.getAllSubjects();
            } catch (IOException e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            // The screen may have gone, left or rotated, while the list loaded; its dialog and
            // views went with it.
            if (!isAdded()) {
                return;
            }
            mProgressDialog1.dismiss();
            // When the database returns null or no subjects, the grid gets no adapter, though the
            // loader above has already been dismissed.
            if (subjectDtoList != null && subjectDtoList.size()>0) {
                subjectlistAdapter = new SubjectlistAdapter(context,
                        subjectDtoList, onItemClickCallback,strType);
                mRecyclerView.setAdapter(subjectlistAdapter);
            }
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Hides the shared menu bar that init made visible.
        SplashActivity.llMenu.setVisibility(View.GONE);
    }
}
