package app.location;

import android.widget.TextView;

public class TextValueListener implements d.f.c.q.t {

    public final TextView textView;

    public TextValueListener(ToolbarBinder screen, TextView textView) {
        this.textView = textView;
    }

    @Override
    public void b(d.f.c.q.a_2 dataSnapshot) {
        if (dataSnapshot.b()) {
            textView.setText(dataSnapshot.c().toString());
        }
    }

    @Override
    public void a(d.f.c.q.b_2 databaseError) {

    }
}
