/*
 * Opens a date picker seeded with the birth date held on profile, then on selection writes the new
 * date back to profile and shows it in dobView as day/month/year.
 */
package app.profile.listeners;

import android.app.DatePickerDialog;
import android.content.Context;
import android.view.View;
import android.widget.DatePicker;
import android.widget.TextView;

import com.obrorix.services.UI.profile.profile;

public class DobPickerListener implements View.OnClickListener {
    public final profile profile;
    public final Context context;
    public final TextView dobView;

    public DobPickerListener(profile profile, Context context, TextView dobView) {
        this.profile = profile;
        this.context = context;
        this.dobView = dobView;
    }
    @Override
    public void onClick(View view) {
        DatePickerDialog.OnDateSetListener dateListener = new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker v, int year, int month, int day) {
                profile.birthYear = year;
                // DatePicker months run 0 to 11 while profile keeps 1 to 12, so picking March
                // passes 2 and stores 3.
                profile.birthMonth = month + 1;
                profile.birthDay = day;
                dobView.setText(profile.birthDay + "/" + profile.birthMonth + "/" + profile.birthYear);
            }
        };
        // The stored month is turned back to 0-based here, so birthMonth must already hold 1 to
        // 12.
        DatePickerDialog dialog = new DatePickerDialog(context, dateListener, profile.birthYear, profile.birthMonth - 1, profile.birthDay);
        dialog.show();
    }
}
