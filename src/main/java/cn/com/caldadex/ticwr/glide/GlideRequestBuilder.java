package cn.com.caldadex.ticwr.glide;

import android.graphics.Bitmap;

import com.bumptech.glide.c.b.h;
import com.bumptech.glide.c.n;
import com.bumptech.glide.e_2;
import com.bumptech.glide.f.d;
import com.bumptech.glide.k;
import com.bumptech.glide.l;
import com.bumptech.glide.m;

/**
 * Request builder whose option shortcuts go through {@link GlideRequestOptions}.
 */
public class GlideRequestBuilder<TranscodeType> extends k<TranscodeType> {
    GlideRequestBuilder(e_2 glide,
                        l requestManager,
                        Class<TranscodeType> transcodeClass) {
        super(glide, requestManager, transcodeClass);
    }

    public GlideRequestBuilder<TranscodeType> diskCacheStrategy(h strategy) {
        // When the current options are already a GlideRequestOptions they are changed directly;
        // otherwise they are first copied into a new GlideRequestOptions and then changed, and the
        // result is stored back in b.
        if (d() instanceof GlideRequestOptions) {
            b = ((GlideRequestOptions) d()).b(strategy);
        } else {
            b = new GlideRequestOptions().b(b).b(strategy);
        }
        return this;
    }

    public GlideRequestBuilder<TranscodeType> placeholder(int resourceId) {
        if (d() instanceof GlideRequestOptions) {
            b = ((GlideRequestOptions) d()).d(resourceId);
        } else {
            b = new GlideRequestOptions().b(b).d(resourceId);
        }
        return this;
    }

    public GlideRequestBuilder<TranscodeType> error(int resourceId) {
        if (d() instanceof GlideRequestOptions) {
            b = ((GlideRequestOptions) d()).c(resourceId);
        } else {
            b = new GlideRequestOptions().b(b).c(resourceId);
        }
        return this;
    }

    public GlideRequestBuilder<TranscodeType> fitCenter() {
        if (d() instanceof GlideRequestOptions) {
            b = ((GlideRequestOptions) d()).l();
        } else {
            b = new GlideRequestOptions().b(b).l();
        }
        return this;
    }

    public GlideRequestBuilder<TranscodeType> transform(n<Bitmap> transformation) {
        if (d() instanceof GlideRequestOptions) {
            b = ((GlideRequestOptions) d()).d(transformation);
        } else {
            b = new GlideRequestOptions().b(b).d(transformation);
        }
        return this;
    }

    /**
     * Overrides here only narrow the return type so calls can keep chaining on
     * GlideRequestBuilder.
     */
    @Override
    public GlideRequestBuilder<TranscodeType> b(d requestOptions) {
        return (GlideRequestBuilder<TranscodeType>) super.b(requestOptions);
    }

    @Override
    public GlideRequestBuilder<TranscodeType> b(m<?, ? super TranscodeType> transitionOptions) {
        return (GlideRequestBuilder<TranscodeType>) super.b(transitionOptions);
    }

    @Override
    public GlideRequestBuilder<TranscodeType> b(Object o) {
        return (GlideRequestBuilder<TranscodeType>) super.b(o);
    }

    @Override
    public GlideRequestBuilder<TranscodeType> c() {
        return (GlideRequestBuilder<TranscodeType>) super.c();
    }

    /**
     * clone returns the result of c(), so the copy is also a GlideRequestBuilder.
     */
    @Override
    public Object clone() {
        return c();
    }
}
