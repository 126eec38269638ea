/*
 * Opens the marketplace screen from the main screen with the extras pos1 = 1 and pos2 = 0.
 * Compared with the diabetes and digestive listeners, only pos2 differs.
 */
package app.home;

import android.content.Intent;
import android.view.View;

import com.obrorix.services.UI.MainScreen;
import com.obrorix.services.UI.marketplace.marketplace_activity;

public class HeartCategoryListener implements View.OnClickListener {
    private final MainScreen screen;

    public HeartCategoryListener(MainScreen screen) {
        this.screen=screen;
    }
    @Override
    public void onClick(View view) {
        Intent intent=new Intent(screen, marketplace_activity.class);
        intent.putExtra("pos1",1);
        intent.putExtra("pos2",0);
        screen.startActivity(intent);
    }
}
