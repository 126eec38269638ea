package app.parcel;

/**
 * An action kept until the screen is ready to run it.
 */
public abstract class PendingAction {
    public abstract void launch();
}
