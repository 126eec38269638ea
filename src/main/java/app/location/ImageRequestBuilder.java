package app.location;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;

import java.util.ArrayList;

/**
 * Builder subclass: overrides cast the superclass result back to ImageRequestBuilder, which holds
 * because this builder is the receiver of every chained call.
 */
public class ImageRequestBuilder<TranscodeType> extends d.b.a.j<TranscodeType> implements Cloneable {

    public ImageRequestBuilder(d.b.a.c_2 loader, d.b.a.k requestManager, Class<TranscodeType> transcodeClass, Context context) {
        super(loader, requestManager, transcodeClass, context);
    }

    /**
     * Bitmap and Drawable sources set the model and also apply options built from d.b.a.o.u.k.a.
     * The Uri and Object paths below only set the model.
     */
    public d.b.a.j F(Bitmap bitmap) {
        this.H = bitmap;
        this.L = true;
        return (ImageRequestBuilder) z_3(d.b.a.s.e_2.z(d.b.a.o.u.k.a));
    }

    public d.b.a.j G(Drawable drawable) {
        this.H = drawable;
        this.L = true;
        return (ImageRequestBuilder) z_3(d.b.a.s.e_2.z(d.b.a.o.u.k.a));
    }

    /**
     * Sets the model and L, then returns this without adding any options.
     */
    public d.b.a.j H(Uri uri) {
        this.H = uri;
        this.L = true;
        return this;
    }

    public d.b.a.j I(Integer num) {
        return (ImageRequestBuilder) super.I(num);
    }

    public d.b.a.j J(Object obj) {
        this.H = obj;
        this.L = true;
        return this;
    }

    /**
     * Stores request in J and returns this; a later call replaces it.
     */
    public d.b.a.j L(d.b.a.j request) {
        this.J = request;
        return this;
    }

    /**
     * Routed to z_3 instead of super.a, so both entry points apply options the same way.
     */
    public d.b.a.s.a_2 a(d.b.a.s.a_2 options) {
        return (ImageRequestBuilder) super.z_3(options);
    }

    public ImageRequestBuilder<TranscodeType> c_5() {
        return (ImageRequestBuilder) super.c_5();
    }
    /**
     * Same result as c_5().
     */
    public Object clone() {
        return c_5();
    }
    public d.b.a.s.a_2 d(Class cls) {
        return (ImageRequestBuilder) super.d(cls);
    }
    public d.b.a.s.a_2 e(d.b.a.o.u.k cacheStrategy) {
        return (ImageRequestBuilder) super.e(cacheStrategy);
    }
    public d.b.a.s.a_2 f(d.b.a.o.w.c.l downsampleStrategy) {
        return (ImageRequestBuilder) super.f(downsampleStrategy);
    }
    public d.b.a.s.a_2 g(int i) {
        return (ImageRequestBuilder) super.g(i);
    }
    public d.b.a.s.a_2 h(d.b.a.o.b_2 format) {
        return (ImageRequestBuilder) super.h(format);
    }
    public d.b.a.s.a_2 k() {
        return (ImageRequestBuilder) super.k();
    }
    public d.b.a.s.a_2 l() {
        return (ImageRequestBuilder) super.l();
    }
    public d.b.a.s.a_2 m() {
        return (ImageRequestBuilder) super.m();
    }
    public d.b.a.s.a_2 o(int i, int i2) {
        return (ImageRequestBuilder) super.o(i, i2);
    }
    public d.b.a.s.a_2 p(int i) {
        return (ImageRequestBuilder) super.p(i);
    }
    public d.b.a.s.a_2 q(d.b.a.g_2 priority) {
        return (ImageRequestBuilder) super.q(priority);
    }
    public d.b.a.s.a_2 s(d.b.a.o.n option, Object value) {
        return (ImageRequestBuilder) super.s(option, value);
    }
    public d.b.a.s.a_2 t(d.b.a.o.m signature) {
        return (ImageRequestBuilder) super.t(signature);
    }
    public d.b.a.s.a_2 u(boolean z) {
        return (ImageRequestBuilder) super.u(z);
    }
    public d.b.a.s.a_2 x(boolean z) {
        return (ImageRequestBuilder) super.x(z);
    }
    /**
     * A null listener is ignored. The list is created on first add, and repeated adds of the same
     * listener are all kept.
     */
    public d.b.a.j y(d.b.a.s.d_2 listener) {
        if (listener != null) {
            if (this.I == null) {
                this.I = new ArrayList();
            }
            this.I.add(listener);
        }
        return this;
    }
    public d.b.a.j z_3(d.b.a.s.a_2 options) {
        return (ImageRequestBuilder) super.z_3(options);
    }

}
