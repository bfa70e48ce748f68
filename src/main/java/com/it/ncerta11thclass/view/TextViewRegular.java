/*
 * TextView subclass with the three standard View constructors, each passing straight to TextView
 * and adding nothing else, so it can be inflated from XML with or without a style attribute.
 */
package com.it.ncerta11thclass.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * TextView of the lists and toolbars, in the regular weight.
 */
public class TextViewRegular extends TextView {

    public TextViewRegular(Context context) {
        super(context);
    }

    public TextViewRegular(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TextViewRegular(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
