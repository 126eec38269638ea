/*
 * Narrows Glide's RequestBuilder so that chained option calls return ImageRequestBuilder instead
 * of the base type, which keeps a fluent chain on this subclass. Each override calls super and
 * casts the result. The casts rely on the base methods returning this instance, or a copy with the
 * same runtime class. Instances come from ImageRequestManager.as, which creates every typed
 * builder that manager hands out.
 */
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

public class ImageRequestBuilder<TranscodeType> extends RequestBuilder<TranscodeType> implements Cloneable {

    public ImageRequestBuilder(Glide loader, RequestManager requestManager, Class<TranscodeType> transcodeClass, Context context) {
        super(loader, requestManager, transcodeClass, context);
    }


    /**
     * The base clone keeps the runtime class, so the copy is still an ImageRequestBuilder and the
     * cast holds.
     */
    public ImageRequestBuilder<TranscodeType> clone() {
        return (ImageRequestBuilder<TranscodeType>) super.clone();
    }
    /**
     * These raw casts compile with unchecked warnings. The type argument stays valid because these
     * calls change load options, not the transcode type.
     */
    public ImageRequestBuilder<TranscodeType> decode(Class<?> cls) {
        return (ImageRequestBuilder) super.decode(cls);
    }
    public ImageRequestBuilder<TranscodeType> diskCacheStrategy(DiskCacheStrategy cacheStrategy) {
        return (ImageRequestBuilder) super.diskCacheStrategy(cacheStrategy);
    }
    public ImageRequestBuilder<TranscodeType> downsample(DownsampleStrategy downsampleStrategy) {
        return (ImageRequestBuilder) super.downsample(downsampleStrategy);
    }
    public ImageRequestBuilder<TranscodeType> error(int i) {
        return (ImageRequestBuilder) super.error(i);
    }
    public ImageRequestBuilder<TranscodeType> format(DecodeFormat format) {
        return (ImageRequestBuilder) super.format(format);
    }
    public ImageRequestBuilder<TranscodeType> optionalCenterCrop() {
        return (ImageRequestBuilder) super.optionalCenterCrop();
    }
    public ImageRequestBuilder<TranscodeType> optionalCenterInside() {
        return (ImageRequestBuilder) super.optionalCenterInside();
    }
    public ImageRequestBuilder<TranscodeType> optionalFitCenter() {
        return (ImageRequestBuilder) super.optionalFitCenter();
    }
    /**
     * Target width and height in pixels for the decoded resource, passed straight to Glide.
     */
    public ImageRequestBuilder<TranscodeType> override(int i, int i2) {
        return (ImageRequestBuilder) super.override(i, i2);
    }
    public ImageRequestBuilder<TranscodeType> placeholder(int i) {
        return (ImageRequestBuilder) super.placeholder(i);
    }
    public ImageRequestBuilder<TranscodeType> priority(Priority priority) {
        return (ImageRequestBuilder) super.priority(priority);
    }
    /**
     * The type parameter Y ties the value to its Option key, so a mismatched key and value fail to
     * compile.
     */
    public <Y> ImageRequestBuilder<TranscodeType> set(Option<Y> option, Y value) {
        return (ImageRequestBuilder) super.set(option, value);
    }
    public ImageRequestBuilder<TranscodeType> signature(Key signature) {
        return (ImageRequestBuilder) super.signature(signature);
    }
    /**
     * True bypasses the in-memory cache for this load; disk caching is controlled separately by
     * diskCacheStrategy.
     */
    public ImageRequestBuilder<TranscodeType> skipMemoryCache(boolean z) {
        return (ImageRequestBuilder) super.skipMemoryCache(z);
    }
    public ImageRequestBuilder<TranscodeType> useAnimationPool(boolean z) {
        return (ImageRequestBuilder) super.useAnimationPool(z);
    }
    /**
     * Appends to the request's listeners rather than replacing the ones already registered.
     */
    public ImageRequestBuilder<TranscodeType> addListener(RequestListener<TranscodeType> listener) {
        return (ImageRequestBuilder<TranscodeType>) super.addListener(listener);
    }
    /**
     * Merges the given options into this builder's options; settings in the argument override
     * earlier values for the same setting.
     */
    public ImageRequestBuilder<TranscodeType> apply(BaseRequestOptions<?> options) {
        return (ImageRequestBuilder<TranscodeType>) super.apply(options);
    }

}
