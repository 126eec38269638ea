/*
 * Forwards each click to OptionSelector.selectButton with the selector and the three buttons
 * stored at construction, always passed as first, second, third, whichever button was tapped.
 */
package app.location;

import android.view.View;
import android.widget.Button;

public class FirstOptionClickListener implements View.OnClickListener {

    public final OptionSelector host;

    public final Button firstButton;
    public final Button secondButton;
    public final Button thirdButton;

    /**
     * The argument order here fixes the order selectButton receives.
     */
    public FirstOptionClickListener(OptionSelector sel, Button btn1, Button btn2, Button btn3) {
        host = sel;
        firstButton = btn1;
        secondButton = btn2;
        thirdButton = btn3;
    }

    /**
     * All logic is in OptionSelector.selectButton; the three buttons are passed in constructor
     * order.
     */
    public void onClick(View v) {
        OptionSelector.selectButton(host, firstButton, secondButton, thirdButton);
    }

}
