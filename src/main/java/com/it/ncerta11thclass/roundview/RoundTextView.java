/*
 * TextView whose outline is clipped to 8dp rounded corners by RoundedImageView.round when it is
 * constructed.
 */
package com.it.ncerta11thclass.roundview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * TextView with rounded corners, for buttons.
 */
public class RoundTextView extends TextView {

    public RoundTextView(Context context) {
        // Delegates so that both constructors apply the rounding.
        this(context, null);
    }

    public RoundTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        RoundedImageView.round(this);
    }
}
