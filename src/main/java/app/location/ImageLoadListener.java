package app.location;

import android.net.Uri;

import com.obrorix.services.R;

public class ImageLoadListener implements d.f.a.c.n.h_2 {
    public final PrescriptionAdapter adapter;
    public final PrescriptionAdapter.PrescriptionViewHolder viewHolder;

    public ImageLoadListener(PrescriptionAdapter adapter, PrescriptionAdapter.PrescriptionViewHolder viewHolder) {
        this.adapter = adapter;
        this.viewHolder = viewHolder;
    }

    @Override
    public void b(Object o) {
        Uri uri = (Uri) o;
        d.b.a.c_2.f(adapter.context.getApplicationContext()).r(uri)
                .L(d.b.a.c_2.f(adapter.context).s(R.raw.saya_gif))
                .E(viewHolder.imageView);
        viewHolder.imageView.setOnClickListener(new RotateClickListener(this));
    }
}
