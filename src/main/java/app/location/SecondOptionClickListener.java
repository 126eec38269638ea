/*
 * Holds a selector and three buttons fixed at construction, and on a tap passes all four to the
 * static OptionSelector.selectButton; the tapped view is ignored.
 */
package app.location;

import android.view.View;
import android.widget.Button;

public class SecondOptionClickListener implements View.OnClickListener {

    public final OptionSelector host;

    public final Button firstButton;
    public final Button secondButton;
    public final Button thirdButton;

    /**
     * Which button fills each argument depends only on the caller's order.
     */
    public SecondOptionClickListener(OptionSelector sel, Button btn1, Button btn2, Button btn3) {
        host = sel;
        firstButton = btn1;
        secondButton = btn2;
        thirdButton = btn3;
    }

    /**
     * Delegates to OptionSelector.selectButton with the buttons in the order they were passed in.
     */
    public void onClick(View v) {
        OptionSelector.selectButton(host, firstButton, secondButton, thirdButton);
    }

}
