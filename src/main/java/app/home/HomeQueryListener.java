/*
 * Keeps final references to the main screen and a MainScreenStore, acting as a
 * MainScreenStore.SaveListener that declares no methods of its own.
 */
package app.home;

import com.obrorix.services.UI.MainScreen;

import app.location.MainScreenStore;

public class HomeQueryListener implements MainScreenStore.SaveListener {

    public final MainScreen screen;
    public final MainScreenStore store;
    public HomeQueryListener(MainScreen screen, MainScreenStore store){
        this.screen=screen;
        this.store=store;
    }
}
