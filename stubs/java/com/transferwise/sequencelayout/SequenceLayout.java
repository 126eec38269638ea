// Stand-in for com.transferwise.sequencelayout's SequenceLayout (not served by any registry
// here): a vertical list of SequenceSteps.
package com.transferwise.sequencelayout;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class SequenceLayout extends LinearLayout {
    public SequenceLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }
}
