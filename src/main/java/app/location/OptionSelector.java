/*
 * Holds three option strings, all starting empty, along with a context, an OkHttp client and a
 * phone number supplied by callers. The static helper works on whichever instance is passed to it.
 */
package app.location;

import android.content.Context;
import android.widget.Button;

import com.obrorix.services.R;

import okhttp3.OkHttpClient;

public class OptionSelector {
    public String primaryOption="";
    public String secondaryOption="";
    public String selectedOption="";
    public Context context;
    public OkHttpClient httpClient;
    /**
     * The constructor does not set this, so it stays null until a caller assigns it.
     */
    public String phoneNumber;

    public OptionSelector(Context context, OkHttpClient httpClient){
        this.context=context;
        this.httpClient=httpClient;
    }
    // Highlights the first button, resets the other two and stores the first button's label.
    public static void selectButton(OptionSelector optionSelector,Button primary, Button secondary, Button selected){
        primary.setBackgroundResource(R.drawable.grey_button_selected);
        secondary.setBackgroundResource(R.drawable.grey_button);
        selected.setBackgroundResource(R.drawable.grey_button);
        // The label is read at call time, so relabelling the button later does not change
        // selectedOption.
        optionSelector.selectedOption=primary.getText().toString();
    }
}
