/*
 * Extends Glide's request builder so that option shortcuts and overridden chain methods return
 * GlideRequestBuilder, which keeps fluent calls typed. Each shortcut either changes the current
 * options, when they are already a GlideRequestOptions, or copies them into a new
 * GlideRequestOptions, and then stores the result in requestOptions. Builders are created by
 * GlideRequests.as, which passes the Glide instance, its own manager, the result class and the
 * context. Options set here hold only for this request.
 */
package cn.com.caldadex.ticwr.glide;

import android.content.Context;
import android.graphics.Bitmap;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.TransitionOptions;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;

/**
 * Request builder whose option shortcuts go through {@link GlideRequestOptions}.
 */
public class GlideRequestBuilder<TranscodeType> extends RequestBuilder<TranscodeType> {
    /**
     * Package-private, so GlideRequests creates builders rather than callers outside the package.
     */
    GlideRequestBuilder(Glide glide,
                        RequestManager requestManager,
                        Class<TranscodeType> transcodeClass,
                        Context context) {
        super(glide, requestManager, transcodeClass, context);
    }

    public GlideRequestBuilder<TranscodeType> diskCacheStrategy(DiskCacheStrategy strategy) {
        // When the current options are already a GlideRequestOptions they are changed directly;
        // otherwise they are first copied into a new GlideRequestOptions and then changed, and the
        // result is stored back in requestOptions.
        if (getMutableOptions() instanceof GlideRequestOptions) {
            requestOptions = ((GlideRequestOptions) getMutableOptions()).diskCacheStrategy(strategy);
        } else {
            requestOptions = new GlideRequestOptions().apply(requestOptions).diskCacheStrategy(strategy);
        }
        return this;
    }

    /**
     * Follows the copy-or-change pattern of diskCacheStrategy; resourceId is the drawable shown
     * while the load is running.
     */
    public GlideRequestBuilder<TranscodeType> placeholder(int resourceId) {
        if (getMutableOptions() instanceof GlideRequestOptions) {
            requestOptions = ((GlideRequestOptions) getMutableOptions()).placeholder(resourceId);
        } else {
            requestOptions = new GlideRequestOptions().apply(requestOptions).placeholder(resourceId);
        }
        return this;
    }

    /**
     * Follows the same pattern; resourceId is the drawable shown when the load fails.
     */
    public GlideRequestBuilder<TranscodeType> error(int resourceId) {
        if (getMutableOptions() instanceof GlideRequestOptions) {
            requestOptions = ((GlideRequestOptions) getMutableOptions()).error(resourceId);
        } else {
            requestOptions = new GlideRequestOptions().apply(requestOptions).error(resourceId);
        }
        return this;
    }

    /**
     * Follows the same pattern, scaling the image to fit within the target.
     */
    public GlideRequestBuilder<TranscodeType> fitCenter() {
        if (getMutableOptions() instanceof GlideRequestOptions) {
            requestOptions = ((GlideRequestOptions) getMutableOptions()).fitCenter();
        } else {
            requestOptions = new GlideRequestOptions().apply(requestOptions).fitCenter();
        }
        return this;
    }

    /**
     * Follows the same pattern, cropping the image to a circle.
     */
    public GlideRequestBuilder<TranscodeType> circleCrop() {
        if (getMutableOptions() instanceof GlideRequestOptions) {
            requestOptions = ((GlideRequestOptions) getMutableOptions()).circleCrop();
        } else {
            requestOptions = new GlideRequestOptions().apply(requestOptions).circleCrop();
        }
        return this;
    }

    /**
     * Follows the same pattern with any Bitmap transformation, for example
     * RoundedCornerTransformation.
     */
    public GlideRequestBuilder<TranscodeType> transform(Transformation<Bitmap> transformation) {
        if (getMutableOptions() instanceof GlideRequestOptions) {
            requestOptions = ((GlideRequestOptions) getMutableOptions()).transform(transformation);
        } else {
            requestOptions = new GlideRequestOptions().apply(requestOptions).transform(transformation);
        }
        return this;
    }

    /**
     * These overrides delegate to RequestBuilder and only narrow the return type, so chains such
     * as load(url).circleCrop() compile without casts. The casts rely on the parent returning this
     * builder or a copy of it.
     */
    @Override
    public GlideRequestBuilder<TranscodeType> apply(RequestOptions requestOptions) {
        return (GlideRequestBuilder<TranscodeType>) super.apply(requestOptions);
    }

    @Override
    public GlideRequestBuilder<TranscodeType> transition(TransitionOptions<?, ? super TranscodeType> transitionOptions) {
        return (GlideRequestBuilder<TranscodeType>) super.transition(transitionOptions);
    }

    @Override
    public GlideRequestBuilder<TranscodeType> load(Object o) {
        return (GlideRequestBuilder<TranscodeType>) super.load(o);
    }

    @Override
    public GlideRequestBuilder<TranscodeType> clone() {
        return (GlideRequestBuilder<TranscodeType>) super.clone();
    }
}
