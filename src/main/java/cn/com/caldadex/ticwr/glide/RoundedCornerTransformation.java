/*
 * Defines a Glide bitmap transformation that draws the image with rounded corners of a fixed
 * radius in pixels. The radius is computed from density-independent units when the transformation
 * is built. The radius also takes part in equals, hashCode and the disk cache key, so Glide caches
 * images rounded with different radii separately.
 */
package cn.com.caldadex.ticwr.glide;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.support.annotation.NonNull;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;

import java.nio.ByteBuffer;
import java.security.MessageDigest;

public class RoundedCornerTransformation extends com.bumptech.glide.load.resource.bitmap.BitmapTransformation {
    /**
     * Fixed identifier bytes written first into the disk cache key.
     */
    private static final byte[] ID_BYTES = "cn.com.caldadex.ticwr.configp.RoundedCornerTransformation".getBytes(CHARSET);
    /**
     * Each instance keeps its own radius, which also takes part in equals and the cache key.
     */
    private final float radius;

    /**
     * Uses a default radius of 4 dp.
     */
    public RoundedCornerTransformation() {
        this(4);
    }

    public RoundedCornerTransformation(int dp) {
        super();
        // Converts dp to pixels with the system display density; for example, a density of 3.0
        // with 4 dp gives 12 px.
        radius = Resources.getSystem().getDisplayMetrics().density * dp;
    }

    @Override
    protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
        return roundBitmap(pool, toTransform);
    }

    /**
     * The output has the same size as the input, whatever outWidth and outHeight are. A pooled
     * ARGB_8888 bitmap is reused when available; ARGB_8888 keeps the cut-off corners transparent.
     */
    private Bitmap roundBitmap(BitmapPool pool, Bitmap bitmap) {
        if (bitmap == null) {
            return null;
        }

        Bitmap result = pool.get(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        if (result == null) {
            result = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        }

        Canvas canvas = new Canvas(result);
        Paint paint = new Paint();
        // The rectangle matches the bitmap's size, so the shader paints the source at 1:1 and
        // CLAMP never stretches edge pixels.
        paint.setShader(new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        paint.setAntiAlias(true);
        RectF rectF = new RectF(0f, 0f, bitmap.getWidth(), bitmap.getHeight());
        canvas.drawRoundRect(rectF, radius, radius, paint);
        return result;
    }

    @Override
    public boolean equals(Object o) {
        // Two instances are equal only when they round with the same radius.
        return o instanceof RoundedCornerTransformation && ((RoundedCornerTransformation) o).radius == radius;
    }

    @Override
    public int hashCode() {
        // Combines the class identifier with the radius bits, so equal instances hash alike.
        return 31 * "cn.com.caldadex.ticwr.configp.RoundedCornerTransformation".hashCode() + Float.floatToIntBits(radius);
    }

    @Override
    public void updateDiskCacheKey(MessageDigest messageDigest) {
        messageDigest.update(ID_BYTES);
        // Appends the radius as 4 bytes, so 12 px and 16 px roundings get different disk cache
        // entries.
        messageDigest.update(ByteBuffer.allocate(4).putFloat(radius).array());
    }
}
