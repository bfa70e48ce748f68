/*
 * Shows the tutorial as a swipeable pager of four images with a circle indicator; each page is a
 * TutorialFragment built from one drawable id. The "dir" argument is the EPUB path that the close
 * button opens in FolioActivity after popping this screen. A "from" argument containing "chapter"
 * reveals a don't-show option, and tapping it stores a flag in AppSession.
 */
package com.it.ncerta11thclass;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.folioreader.ui.activity.FolioActivity;
import com.it.ncert11thclass.R;
import com.it.ncerta11thclass.utils.AppSession;
import com.it.ncerta11thclass.view.CirclePageIndicator;
import com.it.ncerta11thclass.view.PageIndicator;
import com.it.ncerta11thclass.view.ViewDepth;

import java.util.ArrayList;
import java.util.List;

public class Tutorial extends BaseFragment implements View.OnClickListener {

    private ViewPager mViewPager;

    private TutorialPagerAdapter mPagerAdapter;

    private List<Integer> imgList;
    private PageIndicator mIndicator;
    /**
     * Both default to empty, so without arguments the close button opens an empty path.
     */
    private String strDir="",strFrom="";
    private TextView tvClose,tvDontShow,tvSkip;
    private AppSession appSession;
    private Bundle bundle = new Bundle();
    View view;
    private FragmentManager manager;

    Context context;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        bundle = getArguments();
        if (bundle != null) {
            if (bundle.containsKey("dir"))
                strDir = bundle.getString("dir");
            if (bundle.containsKey("from"))
                strFrom = bundle.getString("from");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.tutorial, container, false);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        context = getActivity();
        appSession = new AppSession(context);
        initView();
    }

    /**
     * Initialize the Views
     */
    void initView() {
        // Any failure while wiring the views is printed, and the rest of the setup is left undone.
        try {
            imgList = new ArrayList<>();
            imgList.add(R.drawable.tutorial_img1);
            imgList.add(R.drawable.tutorial_img2);
            imgList.add(R.drawable.tutorial_img3);
            imgList.add(R.drawable.tutorial_img4);

            tvClose = view.findViewById(R.id.tv_close);
            tvDontShow = view.findViewById(R.id.tv_dontshow);
            tvClose.setOnClickListener(this);
            tvDontShow .setOnClickListener(this);

            // This is a substring match, so any "from" value that includes "chapter" shows the
            // option.
            if(strFrom.contains("chapter"))
                tvDontShow.setVisibility(View.VISIBLE);

            mViewPager = view.findViewById(R.id.pager);
            // Passing true makes ViewPager draw pages in reverse order; 0.20f is passed to
            // ViewDepth unchanged.
            mViewPager.setPageTransformer(true, new ViewDepth(0.20f));

            // The child fragment manager ties the page fragments to this fragment's lifecycle.
            mPagerAdapter = new TutorialPagerAdapter(getChildFragmentManager(), imgList);
            mViewPager.setAdapter(mPagerAdapter);

            mIndicator = (CirclePageIndicator) view.findViewById(R.id.indicator);
            mIndicator.setViewPager(mViewPager);

            // The listener is set on the indicator, which is bound to the pager above.
            mIndicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                }

                @Override
                public void onPageSelected(int position) {
                        // When opened from a chapter, each page change shows both buttons again;
                        // otherwise their visibility is left as it is.
                        if(strFrom.contains("chapter")){
                            tvDontShow.setVisibility(View.VISIBLE);
                            tvClose.setVisibility(View.VISIBLE);
                        }
                }

                @Override
                public void onPageScrollStateChanged(int state) {

                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_close:
                // The tutorial is popped before the reader starts, so backing out of the reader
                // does not return to it.
                manager = getActivity().getSupportFragmentManager();
                manager.popBackStack();
                openEpub(FolioActivity.EpubSourceType.SD_CARD, strDir, 0);
                break;

            case R.id.tv_dontshow:
                // Stores the choice and swaps in a check icon; the tutorial stays open until it is
                // closed.
                appSession.setDontShow(true);
                tvDontShow.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_check_white, 0, 0, 0);
                break;
        }
    }

    /**
     * A non-zero assetRawId is sent as an int under the path key; otherwise epubPath is sent there
     * as a string. onClick passes 0, so the "dir" path is the one used.
     */
    public void openEpub(FolioActivity.EpubSourceType epubSourceType, String epubPath, int assetRawId) {
        Intent intent = new Intent(getActivity(), FolioActivity.class);
        if (assetRawId != 0) {
            intent.putExtra("com.folioreader.epub_asset_path", assetRawId);
        } else {
            intent.putExtra("com.folioreader.epub_asset_path", epubPath);
        }
        intent.putExtra("epub_source_type", epubSourceType);
        startActivity(intent);

    }

    /**
     * Fragment Adapter
     */
    class TutorialPagerAdapter extends FragmentStatePagerAdapter {
        private List<Integer> list;

        /**
         * The list is kept by reference. An empty one gets a single 0 added, so getCount is at
         * least 1, and the caller's list changes too.
         */
        public TutorialPagerAdapter(FragmentManager fm, List<Integer> list) {
            super(fm);
            this.list = list;
            if (list.size() == 0)
                list.add(0);
        }

        @Override
        public Fragment getItem(int position) {
            // Each page gets its drawable id under "ID", the key TutorialFragment reads.
            Bundle bundle = new Bundle();
            bundle.putInt("ID", list.get(position));
            Fragment fragment = new TutorialFragment();
            fragment.setArguments(bundle);
            return fragment;
        }

        @Override
        public int getCount() {
            return list.size();
        }

    }

}
