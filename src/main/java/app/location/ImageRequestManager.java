package app.location;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;

/**
 * Request manager that hands out ImageRequestBuilder, so the casts in its load methods hold.
 */
public class ImageRequestManager extends d.b.a.k {
    public ImageRequestManager(d.b.a.c_2 loader, d.b.a.p.h_2 lifecycle, d.b.a.p.m node, Context context) {
        super(loader, lifecycle, node, context);
    }

    /**
     * Every builder from this manager is created here, which is why n() results can be cast to
     * ImageRequestBuilder.
     */
    public d.b.a.j l(Class cls) {
        return new ImageRequestBuilder(this.c_4, this, cls, this.d_4);
    }

    public d.b.a.j m() {
        // Bitmap requests start from d.b.a.k.n options.
        return (ImageRequestBuilder) l(Bitmap.class).z_3(d.b.a.k.n);
    }

    public d.b.a.j n() {
        return (ImageRequestBuilder) super.n();
    }

    public d.b.a.j p(Bitmap bitmap) {
        return (ImageRequestBuilder) n().F(bitmap);
    }

    public d.b.a.j q(Drawable drawable) {
        return (ImageRequestBuilder) n().G(drawable);
    }

    public d.b.a.j r(Uri uri) {
        d.b.a.j builder = n();
        builder.H(uri);
        return (ImageRequestBuilder) builder;
    }

    public d.b.a.j s(Integer num) {
        return (ImageRequestBuilder) n().I(num);
    }

    public d.b.a.j t(Object obj) {
        d.b.a.j builder = n();
        builder.J(obj);
        return (ImageRequestBuilder) builder;
    }

    public void w(d.b.a.s.e_2 options) {
        // Options that are not already ImageRequestOptions are copied into a new one, so super.w
        // only ever receives this subclass.
        if (!(options instanceof ImageRequestOptions)) {
            options = new ImageRequestOptions().a(options);
        }
        super.w(options);
    }
}
