// Stand-in for com.transferwise.sequencelayout's SequenceStep: one step of a SequenceLayout with
// an anchor text, a dot that is filled when the step is active, a title and a subtitle. The XML
// attributes app:title, app:subtitle, app:anchor and app:active are read as plain values.
package com.transferwise.sequencelayout;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

public class SequenceStep extends LinearLayout {
    private static final String APP = "http://schemas.android.com/apk/res-auto";
    private final TextView anchor;
    private final View dot;
    private final TextView title;
    private final TextView subtitle;
    private boolean active;

    /**
     * Unlike the library's step, which can also be built from a Context alone, this stub has only
     * the XML constructor.
     */
    public SequenceStep(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        anchor = new TextView(context);
        dot = new View(context);
        LinearLayout texts = new LinearLayout(context);
        texts.setOrientation(VERTICAL);
        title = new TextView(context);
        subtitle = new TextView(context);
        texts.addView(title);
        texts.addView(subtitle);
        int size = (int) (12 * context.getResources().getDisplayMetrics().density);
        LayoutParams dotParams = new LayoutParams(size, size);
        dotParams.setMargins(size, size / 2, size, 0);
        addView(anchor);
        addView(dot, dotParams);
        addView(texts);
        if (attrs != null) {
            setTitle(attrs.getAttributeValue(APP, "title"));
            setSubtitle(attrs.getAttributeValue(APP, "subtitle"));
            setAnchor(attrs.getAttributeValue(APP, "anchor"));
            setActive(attrs.getAttributeBooleanValue(APP, "active", false));
        } else {
            setActive(false);
        }
    }

    public void setTitle(CharSequence text) {
        title.setText(text);
    }

    public CharSequence getTitle() {
        return title.getText();
    }

    public void setSubtitle(CharSequence text) {
        subtitle.setText(text);
    }

    public CharSequence getSubtitle() {
        return subtitle.getText();
    }

    public void setAnchor(CharSequence text) {
        anchor.setText(text);
    }

    public void setActive(boolean active) {
        this.active = active;
        // Fixed colours here; in the library, SequenceLayout's progress colour attributes tint the
        // dot.
        dot.setBackgroundColor(active ? Color.rgb(0, 121, 107) : Color.LTGRAY);
    }

    public boolean isActive() {
        return active;
    }
}
