package app.location;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;

import java.util.ArrayList;
import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.Option;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy;
import com.bumptech.glide.request.BaseRequestOptions;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;

/**
 * Builder subclass: overrides cast the superclass result back to ImageRequestBuilder, which holds
 * because this builder is the receiver of every chained call.
 */
public class ImageRequestBuilder<TranscodeType> extends RequestBuilder<TranscodeType> implements Cloneable {

    public ImageRequestBuilder(Glide loader, RequestManager requestManager, Class<TranscodeType> transcodeClass, Context context) {
        super(loader, requestManager, transcodeClass, context);
    }

    /**
     * Bitmap and Drawable sources set the model and also apply options built from d.b.a.o.u.k.a.
     * The Uri and Object paths below only set the model.
     */
    public RequestBuilder F(Bitmap bitmap) {
        this.H = bitmap;
        this.L = true;
        return (ImageRequestBuilder) z_3(RequestOptions.diskCacheStrategyOf(DiskCacheStrategy.a));
    }

    public RequestBuilder G(Drawable drawable) {
        this.H = drawable;
        this.L = true;
        return (ImageRequestBuilder) z_3(RequestOptions.diskCacheStrategyOf(DiskCacheStrategy.a));
    }

    /**
     * Sets the model and L, then returns this without adding any options.
     */
    public RequestBuilder H(Uri uri) {
        this.H = uri;
        this.L = true;
        return this;
    }

    public RequestBuilder I(Integer num) {
        return (ImageRequestBuilder) super.I(num);
    }

    public RequestBuilder J(Object obj) {
        this.H = obj;
        this.L = true;
        return this;
    }

    /**
     * Stores request in J and returns this; a later call replaces it.
     */
    public RequestBuilder L(RequestBuilder request) {
        this.J = request;
        return this;
    }

    /**
     * Routed to z_3 instead of super.a, so both entry points apply options the same way.
     */
    public BaseRequestOptions a(BaseRequestOptions options) {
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
    public BaseRequestOptions d(Class cls) {
        return (ImageRequestBuilder) super.d(cls);
    }
    public BaseRequestOptions e(DiskCacheStrategy cacheStrategy) {
        return (ImageRequestBuilder) super.e(cacheStrategy);
    }
    public BaseRequestOptions f(DownsampleStrategy downsampleStrategy) {
        return (ImageRequestBuilder) super.f(downsampleStrategy);
    }
    public BaseRequestOptions g(int i) {
        return (ImageRequestBuilder) super.g(i);
    }
    public BaseRequestOptions h(DecodeFormat format) {
        return (ImageRequestBuilder) super.h(format);
    }
    public BaseRequestOptions k() {
        return (ImageRequestBuilder) super.k();
    }
    public BaseRequestOptions l() {
        return (ImageRequestBuilder) super.l();
    }
    public BaseRequestOptions m() {
        return (ImageRequestBuilder) super.m();
    }
    public BaseRequestOptions o(int i, int i2) {
        return (ImageRequestBuilder) super.o(i, i2);
    }
    public BaseRequestOptions p(int i) {
        return (ImageRequestBuilder) super.p(i);
    }
    public BaseRequestOptions q(Priority priority) {
        return (ImageRequestBuilder) super.q(priority);
    }
    public BaseRequestOptions s(Option option, Object value) {
        return (ImageRequestBuilder) super.s(option, value);
    }
    public BaseRequestOptions t(Key signature) {
        return (ImageRequestBuilder) super.t(signature);
    }
    public BaseRequestOptions u(boolean z) {
        return (ImageRequestBuilder) super.u(z);
    }
    public BaseRequestOptions x(boolean z) {
        return (ImageRequestBuilder) super.x(z);
    }
    /**
     * A null listener is ignored. The list is created on first add, and repeated adds of the same
     * listener are all kept.
     */
    public RequestBuilder y(RequestListener listener) {
        if (listener != null) {
            if (this.I == null) {
                this.I = new ArrayList();
            }
            this.I.add(listener);
        }
        return this;
    }
    public RequestBuilder z_3(BaseRequestOptions options) {
        return (ImageRequestBuilder) super.z_3(options);
    }

}
