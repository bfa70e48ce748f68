/*
 * Shows one tutorial page: the drawable id arrives as the "ID" argument in onCreate and is set on
 * the image view once the layout exists.
 */
package com.it.ncerta11thclass;

import android.os.Bundle;
import android.util.Log;
import android.view.InflateException;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.it.ncert11thclass.R;

public class TutorialFragment extends BaseFragment {
    private View view = null;
    private Integer img;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();

        if (bundle != null) {
            img = bundle.getInt("ID");
            Log.i(getClass().getName(), "Img : " + img);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A view kept from an earlier call is detached from its old parent before a new one is
        // inflated.
        if (view != null) {
            ViewGroup parent = (ViewGroup) view.getParent();
            if (parent != null)
                parent.removeView(view);
        }
        try {
            // If inflation fails, the exception is swallowed and the previous view, or null, is
            // returned.
            view = inflater.inflate(R.layout.tutorial_fragment, container, false);
        } catch (InflateException e) {
        }
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ImageView ivImage = view.findViewById(R.id.iv_image);

        try {
            // img is null when there were no arguments, and unboxing it throws the
            // NullPointerException caught below. A bitmap too large for memory is caught as well,
            // and either way the page stays blank.
            ivImage.setImageResource(img);
        } catch (NullPointerException e) {
            e.printStackTrace();
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
        }
    }
}
