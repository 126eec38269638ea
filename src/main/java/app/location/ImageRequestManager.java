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

/**
 * Request manager that hands out ImageRequestBuilder, so the casts in its load methods hold.
 */
public class ImageRequestManager extends RequestManager {
    public ImageRequestManager(Glide loader, Lifecycle lifecycle, RequestManagerTreeNode node, Context context) {
        super(loader, lifecycle, node, context);
    }

    /**
     * Every builder from this manager is created here, which is why n() results can be cast to
     * ImageRequestBuilder.
     */
    public RequestBuilder l(Class cls) {
        return new ImageRequestBuilder(this.c_4, this, cls, this.d_4);
    }

    public RequestBuilder m() {
        // Bitmap requests start from d.b.a.k.n options.
        return (ImageRequestBuilder) l(Bitmap.class).z_3(RequestManager.n);
    }

    public RequestBuilder n() {
        return (ImageRequestBuilder) super.n();
    }

    public RequestBuilder p(Bitmap bitmap) {
        return (ImageRequestBuilder) n().F(bitmap);
    }

    public RequestBuilder q(Drawable drawable) {
        return (ImageRequestBuilder) n().G(drawable);
    }

    public RequestBuilder r(Uri uri) {
        RequestBuilder builder = n();
        builder.H(uri);
        return (ImageRequestBuilder) builder;
    }

    public RequestBuilder s(Integer num) {
        return (ImageRequestBuilder) n().I(num);
    }

    public RequestBuilder t(Object obj) {
        RequestBuilder builder = n();
        builder.J(obj);
        return (ImageRequestBuilder) builder;
    }

    public void w(RequestOptions options) {
        // Options that are not already ImageRequestOptions are copied into a new one, so super.w
        // only ever receives this subclass.
        if (!(options instanceof ImageRequestOptions)) {
            options = new ImageRequestOptions().a(options);
        }
        super.w(options);
    }
}
