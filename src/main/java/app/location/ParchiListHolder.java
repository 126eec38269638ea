/*
 * Holds a context and a list of Firebase Storage references. Other classes take it as a
 * constructor argument.
 */
package app.location;

import android.content.Context;

import java.util.List;
import com.google.firebase.storage.StorageReference;

public class ParchiListHolder {

    public Context context;

    public List<StorageReference> items;

    public ParchiListHolder(Context context, List<StorageReference> items) {
        super();
        this.context = context;
        this.items = items;
    }

}
