package app.location;

import android.content.Context;

import java.util.List;

public class ParchiListHolder {

    public Context context;

    public List<d.f.c.c0.l> items;

    /**
     * Stores the list reference, so later changes to it show through items.
     */
    public ParchiListHolder(Context context, List<d.f.c.c0.l> items) {
        super();
        this.context = context;
        this.items = items;
    }

}
