package app.home;

import android.view.View;
import android.widget.ImageView;

import com.obrorix.services.UI.MainScreen;

import java.util.ArrayList;

/**
 * Click handler for the first panel's image two; passes index 2, the image and the list to
 * MainScreen.selectImageFrom.
 */
public class PanelImageTwoListener implements View.OnClickListener{
    private final MainScreen screen;
    private final ImageView image;
    private final ArrayList list;

    public PanelImageTwoListener(MainScreen screen,ImageView image,ArrayList list) {
        this.screen=screen;
        this.image=image;
        this.list=list;
    }

    @Override
    public void onClick(View view) {
        MainScreen.selectImageFrom(screen,image,list,2);
    }
}
