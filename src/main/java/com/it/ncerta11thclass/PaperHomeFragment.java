/*
 * Lists exam papers from the local database in a two-column grid, in one of two modes chosen by
 * the "type" argument. In "home" mode it shows the top-level paper names, and a tap opens a new
 * instance of this fragment in "item" mode with the tapped name as "title". In item mode it lists
 * getAllPapers(1, title), and a tap opens ChapterPage for that entry, after an interstitial ad
 * when online. The static SplashActivity.llMenu bar is shown in home mode and hidden on stop, and
 * ChapterPage.chapterListDto is reset before ChapterPage is opened.
 */
package com.it.ncerta11thclass;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.InflateException;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.it.ncert11thclass.R;
import com.it.ncerta11thclass.adpter.PaperListAdapter;
import com.it.ncerta11thclass.dao.DataBaseHelper;
import com.it.ncerta11thclass.utils.AppConstants;
import com.it.ncerta11thclass.view.OnClickListener;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class PaperHomeFragment extends BaseFragment implements View.OnClickListener,AppConstants {

    private Context context;
    private TextView tvSolvedPaper,tvTitle;
    private ImageView ivMore,ivBack;
    private RecyclerView mRecyclerView;
    private List<String> paperList;
    /**
     * Defaults to empty, so any type other than "home", including a missing argument, selects item
     * mode.
     */
    private String strType ="";
    private String strExam ="";
    private ProgressDialog mProgressDialog;
    private PaperListAdapter paperListAdapter;
    /**
     * Replaced by getArguments() in onCreate, which may make it null, and rebuilt by the
     * solved-papers click.
     */
    private Bundle bundle = new Bundle();
    LinearLayout llSolved;
    /**
     * In home mode a tap drills into the tapped exam name; in item mode it opens that entry's
     * chapter list, and the size check drops stale positions.
     */
    private OnClickListener.OnClickCallback onItemClickCallback = new OnClickListener.OnClickCallback() {
        @Override
        public void onClicked(View view, int position,String value) {
            if(paperList != null && paperList.size() > position) {
                if (strType.equalsIgnoreCase("home")) {
                    Fragment paperHomeFragment = new PaperHomeFragment();
                    Bundle fragmentBundle = new Bundle();
                    fragmentBundle.putString("type", "item");
                    fragmentBundle.putString("title", paperList.get(position));
                    paperHomeFragment.setArguments(fragmentBundle);
                    replaceFragmentWithBack(paperHomeFragment, "PaperHomeFragment");
                } else {
                    // Online, the interstitial runs first and its listener opens the list when the
                    // ad closes or fails to load; offline, the list opens at once.
                    if (isNetworkAvailable()) {
                        createAdMobFullScreen(position);
                    } else {
                        openChapterList(position);
                    }
                }
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        bundle = getArguments();
        if (bundle != null) {
            if (bundle.containsKey("type")) {
                strType = bundle.getString("type");
            }

            if (bundle.containsKey("title")) {
                strExam = bundle.getString("title");
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = null;
        try {
            view = inflater.inflate(R.layout.paper_home_fragment, container, false);
        } catch (InflateException e) {
            e.printStackTrace();
        }
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        context = getActivity();
        // Needed so onOptionsItemSelected receives the toolbar's home item.
        setHasOptionsMenu(true);
        init(view);
        createAdMob(view);
    }

    private void init(View view) {

        createAdMob(view);
        ivMore = view.findViewById(R.id.iv_more);
        ivMore.setOnClickListener(this);

        ivBack = view.findViewById(R.id.back);
        ivBack.setOnClickListener(this);
        ivBack.setVisibility(View.GONE);

        tvTitle = view.findViewById(com.folioreader.R.id.tv_title);
        llSolved = view.findViewById(R.id.ll_solved);
        tvSolvedPaper = view.findViewById(R.id.solved_paper);
        tvSolvedPaper.setOnClickListener(this);

        mRecyclerView =view.findViewById(R.id.rv_class);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(context, 2);
        mRecyclerView.setLayoutManager(gridLayoutManager);
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());

        // Home mode keeps the shared menu bar visible; item mode hides it, and getAllPaperWithYear
        // also hides the solved-papers row and shows the back arrow.
        if (strType.equalsIgnoreCase("home")) {
            ivMore.setVisibility(View.VISIBLE);
            SplashActivity.llMenu.setVisibility(View.VISIBLE);
            getAllPaper();
        } else {
            ivMore.setVisibility(View.VISIBLE);
            SplashActivity.llMenu.setVisibility(View.GONE);
            getAllPaperWithYear();
        }
        // The same title is shown in both modes.
        tvTitle.setText("All Papers");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_more:
                MoreApps moreApps = new MoreApps();
                replaceFragmentWithBack(moreApps,"MoreApps");
                break;
            case R.id.back:
                    getActivity().onBackPressed();
                break;
            // Opens ChapterPage for solved papers with a fixed classId of "2", after clearing the
            // static chapter list so no rows from an earlier page remain.
            case R.id.solved_paper:
                Fragment chapterPage = new ChapterPage();
                ChapterPage.chapterListDto = new ArrayList<>();
                bundle = new Bundle();
                bundle.putString("type", "solved_paper");
                Log.e("strType", "_________________________" + strType);
                bundle.putString("classId", "2");
                bundle.putString("subjectName", "Solved Papers");
                chapterPage.setArguments(bundle);
                replaceFragmentWithBack(chapterPage, "ChapterPage");
                break;
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // Pops one back-stack entry when there is one, then still hands the item to the
        // superclass.
        if (id == android.R.id.home) {
            final FragmentManager fm = getActivity().getSupportFragmentManager();
            if (fm.getBackStackEntryCount() > 0) {
                fm.popBackStack();
            }
        }
        return super.onOptionsItemSelected(item);
    }


    /**
     * If openDataBase throws IOException, paperList keeps its earlier value, which is null on the
     * first call, so no adapter is set and the grid stays empty.
     */
    private void getAllPaper() {
        try {
            DataBaseHelper dataBaseHelper = new DataBaseHelper(getActivity());
            dataBaseHelper.openDataBase();
            paperList = new ArrayList<>();
            paperList.addAll(dataBaseHelper.getAllPapers(0,""));
        } catch (IOException e) {
            e.printStackTrace();
        }
        if (paperList != null && paperList.size() > 0) {
            paperListAdapter = new PaperListAdapter(context, paperList, onItemClickCallback,"");
            mRecyclerView.setAdapter(paperListAdapter);
        }

    }

    /**
     * The visibility changes sit after openDataBase inside the try, so a database IOException
     * leaves the solved row and back arrow as init set them.
     */
    private void getAllPaperWithYear() {
        try {
            DataBaseHelper dataBaseHelper = new DataBaseHelper(getActivity());
            dataBaseHelper.openDataBase();
            llSolved.setVisibility(View.GONE);
            ivBack.setVisibility(View.VISIBLE);
            paperList = new ArrayList<>();
            paperList.addAll(dataBaseHelper.getAllPapers(1,strExam));
        } catch (IOException e) {
            e.printStackTrace();
        }
        if (paperList != null && paperList.size() > 0) {
            paperListAdapter = new PaperListAdapter(context, paperList, onItemClickCallback,strExam);
            mRecyclerView.setAdapter(paperListAdapter);
        }
    }

    /**
     * Example: entry "2019" with strExam "X" gives subjectName "2019 X Papers", year "2019" and
     * title "X".
     */
    private void openChapterList(int position) {
        ChapterPage.chapterListDto = new ArrayList<>();
        Fragment chapterPage = new ChapterPage();
        Bundle fragmentBundle = new Bundle();
        fragmentBundle.putString("subjectName", paperList.get(position)+" "+strExam+" Papers");
        fragmentBundle.putString("year", paperList.get(position).toLowerCase());
        fragmentBundle.putString("title", strExam);
        fragmentBundle.putString("type", "papers");
        chapterPage.setArguments(fragmentBundle);
        replaceFragmentWithBack(chapterPage, "ChapterPage");
    }

    /**
     * Shows the banner and requests an ad only when online, hiding it otherwise; any exception is
     * logged and leaves the view visible.
     */
    private void createAdMob(View view) {
        AdView mAdView = view.findViewById(R.id.adView);
        mAdView.setVisibility(View.VISIBLE);
        try {
            if (isNetworkAvailable()) {
                AdRequest adRequest = new AdRequest.Builder().build();
                mAdView.loadAd(adRequest);
            } else {
                mAdView.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * The non-cancelable loader stays up until the ad loads, fails or opens. The chapter list
     * opens only from onAdClosed or onAdFailedToLoad, so the tapped position must still be valid
     * when either fires.
     */
    private void createAdMobFullScreen(final int position) {

        mProgressDialog = ProgressDialog.show(getActivity(), "", "");
        mProgressDialog.setContentView(R.layout.progress_loader_new);
        mProgressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        mProgressDialog.setCancelable(false);

        final InterstitialAd mInterstitialAd = new InterstitialAd(getActivity());
        mInterstitialAd.setAdUnitId(getString(R.string.interstitial_full_screen));
        AdRequest adRequest = new AdRequest.Builder().build();
        mInterstitialAd.loadAd(adRequest);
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

    /**
     * Shows the ad only once it has loaded.
     */
    private void showInterstitial(InterstitialAd mInterstitialAd) {
        if (mInterstitialAd.isLoaded()) {
            mInterstitialAd.show();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (strType.equalsIgnoreCase("home")) {
            SplashActivity.llMenu.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        SplashActivity.llMenu.setVisibility(View.GONE);
    }
}
