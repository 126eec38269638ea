package app.location;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.Option;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy;
import com.bumptech.glide.request.BaseRequestOptions;
import com.bumptech.glide.request.RequestOptions;

/**
 * Options subclass whose overrides return the same object cast to this type, so chained calls keep
 * the ImageRequestOptions type.
 */
public final class ImageRequestOptions extends RequestOptions implements Cloneable {

    public BaseRequestOptions b() {
        return (ImageRequestOptions) super.b();
    }
    public BaseRequestOptions c_5() {
        return (ImageRequestOptions) super.c_5();
    }
    @Override
    public Object clone() {
        // Cloning goes through c_5, so clone() and c_5() give the same result.
        return (ImageRequestOptions) super.c_5();
    }
    public BaseRequestOptions d(Class cls) {
        return (ImageRequestOptions) super.d(cls);
    }
    public BaseRequestOptions e(DiskCacheStrategy cacheStrategy) {
        return (ImageRequestOptions) super.e(cacheStrategy);
    }
    public BaseRequestOptions f(DownsampleStrategy downsampleStrategy) {
        return (ImageRequestOptions) super.f(downsampleStrategy);
    }
    public BaseRequestOptions g(int i) {
        return (ImageRequestOptions) super.g(i);
    }
    public BaseRequestOptions h(DecodeFormat format) {
        return (ImageRequestOptions) super.h(format);
    }
    public BaseRequestOptions k() {
        return (ImageRequestOptions) super.k();
    }
    public BaseRequestOptions l() {
        return (ImageRequestOptions) super.l();
    }
    public BaseRequestOptions m() {
        return (ImageRequestOptions) super.m();
    }
    public BaseRequestOptions o(int i, int i2) {
        return (ImageRequestOptions) super.o(i, i2);
    }
    public BaseRequestOptions p(int i) {
        return (ImageRequestOptions) super.p(i);
    }
    public BaseRequestOptions q(Priority priority) {
        return (ImageRequestOptions) super.q(priority);
    }
    public BaseRequestOptions s(Option option, Object value) {
        return (ImageRequestOptions) super.s(option, value);
    }
    public BaseRequestOptions t(Key signature) {
        return (ImageRequestOptions) super.t(signature);
    }
    public BaseRequestOptions u(boolean z) {
        return (ImageRequestOptions) super.u(z);
    }
    public BaseRequestOptions x(boolean z) {
        return (ImageRequestOptions) super.x(z);
    }
    /**
     * Merges other into this object and returns it, so a plain options object can be carried over
     * into this subclass.
     */
    public ImageRequestOptions a(BaseRequestOptions<?> other) {
        return (ImageRequestOptions) super.a(other);
    }
    /**
     * Sets v and returns this without calling the superclass, so no other step of super.j runs
     * here.
     */
    public BaseRequestOptions j() {
        this.v = true;
        return this;
    }
}
