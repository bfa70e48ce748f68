/*
 * Gives fragments shared helpers: a connectivity check, three ways to put a fragment into the
 * activity's R.id.container, and a yes/no dialog whose buttons call an OnDialogConfirmListener.
 * The fragment helpers go through getActivity(), so they work only while the fragment is attached.
 * The static network check takes any Context, which lets an activity such as SplashActivity use it
 * before any fragment exists.
 */
package com.it.ncerta11thclass;

import android.content.Context;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import com.it.ncert11thclass.R;
import com.it.ncerta11thclass.view.OnDialogConfirmListener;

/**
 * Base of every screen: the network check, the fragment swaps in the activity's container and the
 * yes/no dialog.
 */
public class BaseFragment extends Fragment {

    /**
     * The dialog that dialogConfirm shows last.
     */
    protected AlertDialog dialog;

    /**
     * The fragment must be attached, because the context comes from getActivity().
     */
    public boolean isNetworkAvailable() {
        return isNetworkAvailable(getActivity());
    }

    /**
     * Reports online only when there is an active network and it says it is connected; having no
     * active network gives false.
     */
    static boolean isNetworkAvailable(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        return networkInfo != null && networkInfo.isConnected();
    }

    /**
     * The transaction goes on the back stack under the tag, so Back pops it and brings back the
     * fragment that was in the container.
     */
    public void replaceFragmentWithBack(Fragment fragment, String tag) {
        getActivity().getSupportFragmentManager().beginTransaction()
                .replace(R.id.container, fragment, tag).addToBackStack(tag).commit();
    }

    /**
     * Same swap with no back-stack entry, so Back cannot return to the replaced fragment.
     */
    public void replaceFragmentWithoutBack(Fragment fragment, String tag) {
        getActivity().getSupportFragmentManager().beginTransaction()
                .replace(R.id.container, fragment, tag).commit();
    }

    /**
     * Adds instead of replacing, so the previous fragment stays in the container underneath until
     * Back pops this entry.
     */
    public void addFragmentWithBack(Fragment fragment, String tag) {
        getActivity().getSupportFragmentManager().beginTransaction()
                .add(R.id.container, fragment, tag).addToBackStack(tag).commit();
    }

    /**
     * The dialog cannot be cancelled, so Back or a touch outside does not close it; only Yes or No
     * closes it, and each calls the matching listener method. The field keeps the latest dialog
     * and drops any earlier reference.
     */
    public void dialogConfirm(Context context, String title, String message, final OnDialogConfirmListener listener) {
        dialog = new AlertDialog.Builder(context).setTitle(title).setMessage(message).setCancelable(false)
                .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialogInterface, int which) {
                        listener.onYes();
                    }
                })
                .setNegativeButton("No", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialogInterface, int which) {
                        listener.onNo();
                    }
                }).create();
        dialog.show();
    }
}
