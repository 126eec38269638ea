package app.parcel;

/**
 * A number and a text read back from a Parcel by ValueCreator.
 */
public class ParcelValue {
    public final int value;
    public final String text;

    public ParcelValue(int value, String text) {
        this.value = value;
        this.text = text;
    }
}
