/*
 * Gives Glide's RequestOptions covariant overrides, so option chains keep the ImageRequestOptions
 * type for callers. Every method delegates to super and casts the result. The casts rely on Glide
 * returning the same instance, or a copy with the same runtime class. ImageRequestManager wraps
 * any other RequestOptions in this class before installing them.
 */
package app.location;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.Option;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy;
import com.bumptech.glide.request.BaseRequestOptions;
import com.bumptech.glide.request.RequestOptions;

public final class ImageRequestOptions extends RequestOptions implements Cloneable {

    /**
     * After autoClone, a later option call works on a copy instead of changing this object; the
     * copy keeps this runtime class, so the cast holds.
     */
    public ImageRequestOptions autoClone() {
        return (ImageRequestOptions) super.autoClone();
    }
    @Override
    public ImageRequestOptions clone() {
        return (ImageRequestOptions) super.clone();
    }
    public ImageRequestOptions decode(Class<?> cls) {
        return (ImageRequestOptions) super.decode(cls);
    }
    public ImageRequestOptions diskCacheStrategy(DiskCacheStrategy cacheStrategy) {
        return (ImageRequestOptions) super.diskCacheStrategy(cacheStrategy);
    }
    public ImageRequestOptions downsample(DownsampleStrategy downsampleStrategy) {
        return (ImageRequestOptions) super.downsample(downsampleStrategy);
    }
    public ImageRequestOptions error(int i) {
        return (ImageRequestOptions) super.error(i);
    }
    public ImageRequestOptions format(DecodeFormat format) {
        return (ImageRequestOptions) super.format(format);
    }
    public ImageRequestOptions optionalCenterCrop() {
        return (ImageRequestOptions) super.optionalCenterCrop();
    }
    public ImageRequestOptions optionalCenterInside() {
        return (ImageRequestOptions) super.optionalCenterInside();
    }
    public ImageRequestOptions optionalFitCenter() {
        return (ImageRequestOptions) super.optionalFitCenter();
    }
    /**
     * Width and height in pixels to decode to, forwarded unchanged.
     */
    public ImageRequestOptions override(int i, int i2) {
        return (ImageRequestOptions) super.override(i, i2);
    }
    public ImageRequestOptions placeholder(int i) {
        return (ImageRequestOptions) super.placeholder(i);
    }
    public ImageRequestOptions priority(Priority priority) {
        return (ImageRequestOptions) super.priority(priority);
    }
    public <Y> ImageRequestOptions set(Option<Y> option, Y value) {
        return (ImageRequestOptions) super.set(option, value);
    }
    public ImageRequestOptions signature(Key signature) {
        return (ImageRequestOptions) super.signature(signature);
    }
    /**
     * True skips the in-memory cache for loads using these options; disk caching is set separately
     * by diskCacheStrategy.
     */
    public ImageRequestOptions skipMemoryCache(boolean z) {
        return (ImageRequestOptions) super.skipMemoryCache(z);
    }
    public ImageRequestOptions useAnimationPool(boolean z) {
        return (ImageRequestOptions) super.useAnimationPool(z);
    }
    /**
     * Merges another options object into this one, with the other object's explicit settings
     * taking precedence.
     */
    public ImageRequestOptions apply(BaseRequestOptions<?> other) {
        return (ImageRequestOptions) super.apply(other);
    }
    /**
     * Once locked, option calls on this instance throw instead of mutating it. Call this last,
     * before the options are shared.
     */
    public ImageRequestOptions lock() {
        return (ImageRequestOptions) super.lock();
    }
}
