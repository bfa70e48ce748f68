/*
 * Builds a list of apps from a fixed set of package ids and marks each one installed or not by
 * asking the package manager for a launch intent. The apps are shown in a RecyclerView built in
 * code. onCreateView fills the list before the adapter gets it, and the click callback reads the
 * same list by position, so the two stay in step. A tap launches an installed app through
 * HomeSuggestion.openAnotherApp; otherwise it opens the row's link with ACTION_VIEW.
 */
package com.it.ncerta11thclass;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.it.ncert11thclass.R;
import com.it.ncerta11thclass.adpter.SuggestionListAdapter;
import com.it.ncerta11thclass.pojo.SubjectDto;
import com.it.ncerta11thclass.utils.AppConstants;
import com.it.ncerta11thclass.view.OnClickListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the maker's other apps; a tap opens the app when it is installed, else its store page.
 */
public class MoreApps extends BaseFragment implements AppConstants {

    /**
     * Filled in onCreateView; the click callback looks rows up in it by adapter position.
     */
    private List<SubjectDto> subjectDtoList;

    private OnClickListener.OnClickCallback onItemClickCallback = new OnClickListener.OnClickCallback() {
        @Override
        public void onClicked(View view, int position, String type) {
            SubjectDto subjectDto = subjectDtoList.get(position);
            // The flag holds the state from when the list was built, not the state at the moment
            // of the tap.
            if (subjectDto.isAppInstall()) {
                HomeSuggestion.openAnotherApp(getActivity(), subjectDto.getAppId());
            } else {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(subjectDto.getClassLink())));
            }
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        subjectDtoList = new ArrayList<>();
        // Each package id becomes one row, in this order. The id serves as both the row's name and
        // its package id, the link is the app_link_url_prefix string followed by the id, and the
        // logo is null.
        for (String appId : new String[]{APPID_GM_DIET, APPID_puzzel, APPID_HSG, APPID_ALL_CLASS, APPID_ALL_SOLUTION,
                APPID_6_CLASS, APPID_7_CLASS, APPID_kbc, APPID_COI, APPID_gk_and_ca, APPID_FIGHT}) {
            SubjectDto subjectDto = new SubjectDto(appId, getString(R.string.app_link_url_prefix) + appId, null, appId);
            // A non-null launch intent means the package is installed and can be launched.
            subjectDto.setAppInstall(getActivity().getPackageManager().getLaunchIntentForPackage(appId) != null);
            subjectDtoList.add(subjectDto);
        }
        // The screen is a bare RecyclerView with a white background and no layout file.
        RecyclerView recyclerView = new RecyclerView(getActivity());
        recyclerView.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.white));
        recyclerView.setClickable(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setAdapter(new SuggestionListAdapter(getActivity(), subjectDtoList, onItemClickCallback));
        return recyclerView;
    }
}
