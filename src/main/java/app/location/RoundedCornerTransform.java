/*
 * Glide bitmap transformation that paints the source through a shader into a bitmap of the same
 * size taken from Glide's pool, so only the rounded rectangle receives pixels. Radius and margin
 * are the only state. The disk cache key, equals and hashCode are all built from both values, so
 * Glide reuses a cached result only for an identical pair.
 */
package app.location;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

/**
 * Draws a picture with rounded corners of radius px, inset by margin px on every side.
 */
public class RoundedCornerTransform extends BitmapTransformation {
    private final int radius;
    private final int margin;

    public RoundedCornerTransform(Context context, int radius, int margin) {
        this.radius = radius;
        this.margin = margin;
    }

    @Override
    protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap source, int outWidth, int outHeight) {
        // outWidth and outHeight are not used: the output keeps the source's size, so the shader
        // maps each source pixel to the same spot.
        int width = source.getWidth();
        int height = source.getHeight();
        Bitmap result = pool.get(width, height, Bitmap.Config.ARGB_8888);
        // Marks the result as carrying transparency, so the area outside the rounded rectangle
        // stays see-through.
        result.setHasAlpha(true);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setShader(new BitmapShader(source, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        // For example, a 200×100 source with margin 8 fills the rectangle from (8,8) to (192,92)
        // and rounds its corners by radius.
        new Canvas(result).drawRoundRect(new RectF(margin, margin, width - margin, height - margin),
                radius, radius, paint);
        return result;
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        // The "/" keeps pairs apart: radius 1 with margin 23 gives "…1/23", which differs from
        // radius 12 with margin 3.
        messageDigest.update(("RoundedCornerTransform" + radius + "/" + margin).getBytes(StandardCharsets.UTF_8));
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof RoundedCornerTransform && ((RoundedCornerTransform) o).radius == radius
                && ((RoundedCornerTransform) o).margin == margin;
    }

    @Override
    public int hashCode() {
        return ("RoundedCornerTransform" + radius + "/" + margin).hashCode();
    }
}
