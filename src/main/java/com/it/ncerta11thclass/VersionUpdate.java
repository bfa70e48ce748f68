/*
 * Update prompt built from the "message", "version_name" and "force_update" arguments. It shows
 * the message and hides the "not now" option when force_update is "true" in any letter case. The
 * update button opens the Play Store link. "Not now" moves on without a back entry: to
 * HomeSuggestion when a network is available, otherwise to a book list in SubjectPage.
 */
package com.it.ncerta11thclass;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.it.ncert11thclass.R;
import com.it.ncerta11thclass.roundview.RoundTextView;

public class VersionUpdate extends BaseFragment implements View.OnClickListener {

    Context context;
    private Bundle bundle = new Bundle();
    TextView tvVersionName, tvMessage, tvNotNow;
    private TextView tvVersion;
    private String updateMessage,forceUpdate,versionName;
    RoundTextView tvUpdateButton;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keys absent from the arguments leave their fields null.
        bundle = getArguments();
        if (bundle != null){
            if(bundle.containsKey("message"))
                updateMessage = bundle.getString("message");
            if (bundle.containsKey("version_name"))
                versionName = bundle.getString("version_name");
            if (bundle.containsKey("force_update"))
                forceUpdate = bundle.getString("force_update");
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.version_update, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView(view);
    }

    private void initView(View view) {
        tvVersionName = view.findViewById(R.id.tv_version_name);
        tvMessage = view.findViewById(R.id.tv_message);
        tvUpdateButton = view.findViewById(R.id.tv_update_button);
        tvNotNow = view.findViewById(R.id.tv_not_now);

        // The heading is fixed text, whatever version arrived.
        tvVersionName.setText("Need's Update");
        tvMessage.setText(updateMessage);
        // force_update must have been supplied, because equalsIgnoreCase is called on it.
        // INVISIBLE keeps the option's space in the layout, unlike GONE.
        if (forceUpdate.equalsIgnoreCase("true")){
            tvNotNow.setVisibility(View.INVISIBLE);
        }else {
            tvNotNow.setVisibility(View.VISIBLE);
        }
        tvUpdateButton.setOnClickListener(this);
        tvNotNow.setOnClickListener(this);

    }

    /**
     * commitAllowingStateLoss lets the replace go through even after state is saved, at the cost
     * of the change being lost if the activity is restored.
     */
    private void replaceFragmentWithoutBackStack(int containerId, Fragment newFragment, String strTag) {
        FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.replace(containerId, newFragment,strTag).commitAllowingStateLoss();
    }
    @Override
    public void onClick(View v) {

        switch (v.getId()){
            case R.id.tv_not_now:
                // Offline users get SubjectPage with type "books", which reads only the local
                // subject list.
                if (isNetworkAvailable()){
                    replaceFragmentWithoutBack(new HomeSuggestion(),"HomeSuggestion");

                }else {
                    try {
                        Fragment fragment=new SubjectPage();
                        Bundle bundle=new Bundle();
                        bundle.putString("type","books");
                        fragment.setArguments(bundle);
                        replaceFragmentWithoutBack(fragment,"SubjectPage");
                    }catch (NullPointerException e){
                        e.printStackTrace();
                    }

                }
                break;

            case R.id.tv_update_button:
                // Opens the store link from the string resources in an external viewer; this
                // screen stays in place behind it.
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(getString(R.string.play_store_link))));
                break;
        }
    }
}
