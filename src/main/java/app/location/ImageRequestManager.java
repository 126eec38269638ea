/*
 * Makes Glide hand out ImageRequestBuilder instances in place of its plain builders. The typed
 * factory as(Class) creates each builder. The base asBitmap and asDrawable route through it, and
 * every load overload goes through asDrawable. So each builder this manager returns is an
 * ImageRequestBuilder, and the casts below hold. setRequestOptions also converts incoming options
 * to ImageRequestOptions before passing them to the base.
 */
package app.location;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.manager.Lifecycle;
import com.bumptech.glide.manager.RequestManagerTreeNode;
import com.bumptech.glide.request.RequestOptions;

public class ImageRequestManager extends RequestManager {
    public ImageRequestManager(Glide loader, Lifecycle lifecycle, RequestManagerTreeNode node, Context context) {
        super(loader, lifecycle, node, context);
    }

    public <R> ImageRequestBuilder<R> as(Class<R> cls) {
        // glide and context are protected fields inherited from RequestManager.
        return new ImageRequestBuilder<>(glide, this, cls, context);
    }

    public ImageRequestBuilder<Bitmap> asBitmap() {
        // Bitmap requests start from Glide's bitmap decode options.
        return (ImageRequestBuilder<Bitmap>) super.asBitmap();
    }

    public ImageRequestBuilder<Drawable> asDrawable() {
        return (ImageRequestBuilder<Drawable>) super.asDrawable();
    }

    public ImageRequestBuilder<Drawable> load(Bitmap bitmap) {
        // RequestBuilder.load returns the same builder, so casting the chained result matches the
        // two-step form used for Uri and Object.
        return (ImageRequestBuilder<Drawable>) asDrawable().load(bitmap);
    }

    public ImageRequestBuilder<Drawable> load(Drawable drawable) {
        return (ImageRequestBuilder<Drawable>) asDrawable().load(drawable);
    }

    public ImageRequestBuilder<Drawable> load(Uri uri) {
        RequestBuilder<Drawable> builder = asDrawable();
        builder.load(uri);
        return (ImageRequestBuilder<Drawable>) builder;
    }

    public ImageRequestBuilder<Drawable> load(Integer num) {
        return (ImageRequestBuilder<Drawable>) asDrawable().load(num);
    }

    public ImageRequestBuilder<Drawable> load(Object obj) {
        RequestBuilder<Drawable> builder = asDrawable();
        builder.load(obj);
        return (ImageRequestBuilder<Drawable>) builder;
    }

    protected void setRequestOptions(RequestOptions options) {
        // Options that are not already ImageRequestOptions are copied into a new one, so super.setRequestOptions
        // only ever receives this subclass.
        if (!(options instanceof ImageRequestOptions)) {
            // apply copies the settings from the given options onto the fresh instance; the
            // argument object itself is only read.
            options = new ImageRequestOptions().apply(options);
        }
        super.setRequestOptions(options);
    }
}
