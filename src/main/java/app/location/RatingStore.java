/*
 * Records a single rated flag in the rating preferences.
 */
package app.location;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;

public class RatingStore {
    public Context context;
    public String ratingId;

    public RatingStore(Context context, String ratingId) {
        this.context = context;
        this.ratingId = ratingId;
    }

    /**
     * commit writes synchronously, so the flag is stored when markRated returns; the annotation
     * silences the lint warning about commit.
     */
    @SuppressLint("ApplySharedPref")
    public void markRated() {
        SharedPreferences.Editor editor = context.getSharedPreferences("rating", Context.MODE_PRIVATE).edit();
        editor.putBoolean("rated", true);
        editor.commit();
    }
}
