package com.it.ncerta11thclass.view;

import android.view.View;

/**
 * Click listener of a list row or of a control in it: reports the row's position and the given
 * type to the screen's callback.
 */
public class OnClickListener implements View.OnClickListener {

    private int position;
    private OnClickCallback onClickCallback;
    private String type;

    /**
     * The position is fixed when the listener is created. A non-null callback is needed by the
     * time of the tap.
     */
    public OnClickListener(int position, OnClickCallback onClickCallback, String type) {
        this.position = position;
        this.onClickCallback = onClickCallback;
        this.type = type;
    }

    @Override
    public void onClick(View view) {
        // One callback serves every control in a row; type tells them apart.
        onClickCallback.onClicked(view, position, type);
    }

    public interface OnClickCallback {
        void onClicked(View view, int position, String type);
    }
}
