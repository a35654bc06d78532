package com.ctrlplusz.anytextview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * Stand-in for the AnyTextView library, which no registry serves: a plain TextView that a layout
 * can hold.
 */
public class AnyTextView extends TextView {
    public AnyTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
