/*
 * Rebuilds a ParcelValue from a safe-parcel stream by reading field headers up to the object's end
 * offset, taking field 1 as an int and field 2 as a string.
 */
package app.parcel;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

public final class ValueCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel p) {
        var end = SafeParcelReader.validateObjectHeader(p);
        var i = 0;
        String s = null;
        while (p.dataPosition() < end) {
            var header = p.readInt();
            // the low 16 bits of a field header hold the field id
            switch ('\uffff' & header) {
            case 1:
                i = SafeParcelReader.readInt(p, header);
                break;
            case 2:
                s = SafeParcelReader.createString(p, header);
                break;
            // Other ids are skipped. Absent fields keep 0 and null.
            default:
                SafeParcelReader.skipUnknownField(p, header);
            }
        }
        // Throws if reading did not stop exactly at end.
        SafeParcelReader.ensureAtEnd(p, end);
        return new ParcelValue(i, s);
    }

    @Override
    public final Object[] newArray(int i) {
        return new ParcelValue[i];
    }
}
