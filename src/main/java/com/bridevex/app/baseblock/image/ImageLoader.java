/*
 * Wraps Fresco behind a process-wide singleton. init starts Fresco with a pipeline config, and
 * setDefaultImages stores the fallback placeholder, failure and avatar drawables. Every public
 * display, displayImage, displayWithScale and loadImage overload ends in the private show. show
 * applies the drawables, scale type and rounding to the view's hierarchy, then either clears the
 * controller for a missing URI or builds a new controller that reuses the old one. String URLs go
 * through parse first, so blank text counts as no image.
 */
package com.bridevex.app.baseblock.image;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.Uri;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.generic.RoundingParams;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.core.ImagePipelineConfig;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;

/**
 * 用 Fresco 显示网络或本地图片（不用原生代码）。默认的占位图、失败图和头像图在 setDefaultImages 里给出；
 * 带 Drawable 参数的 display / loadImage 用于头像，参数为 null 时占位图是默认头像。
 */
public class ImageLoader {

    /**
     * Created on the first getInstance call; later calls ignore their context argument.
     */
    private static ImageLoader instance;

    private final Context context;
    private Drawable placeholder;
    private Drawable failure;
    private Drawable userIcon;

    private ImageLoader(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    /**
     * Synchronized so two threads calling at the same moment cannot both create an instance.
     */
    public static synchronized ImageLoader getInstance(Context context) {
        if (instance == null) {
            instance = new ImageLoader(context);
        }
        return instance;
    }

    /**
     * Must run before any display call, because show uses Fresco.newDraweeControllerBuilder.
     */
    public void init(ImagePipelineConfig config) {
        Fresco.initialize(context, config, null, false);
    }

    /**
     * The defaults are read on every show, so changing them affects later display calls only; any
     * of them may be null, and that layer of the hierarchy is then left as it already is.
     */
    public void setDefaultImages(Drawable placeholder, Drawable failure, Drawable userIcon) {
        this.placeholder = placeholder;
        this.failure = failure;
        this.userIcon = userIcon;
    }

    private void show(Uri uri, SimpleDraweeView view, Drawable placeholderImage, ImageRequest.CacheChoice cacheChoice,
                      ScalingUtils.ScaleType scaleType, RoundingParams roundingParams) {
        GenericDraweeHierarchy hierarchy = view.getHierarchy();
        // A per-call placeholder beats the default; for example display(url, view, null) passes
        // userIcon here, so avatars fall back to the avatar icon rather than the general
        // placeholder.
        Drawable empty = placeholderImage != null ? placeholderImage : placeholder;
        if (empty != null) {
            hierarchy.setPlaceholderImage(empty);
        }
        if (failure != null) {
            hierarchy.setFailureImage(failure);
        }
        if (scaleType != null) {
            hierarchy.setActualImageScaleType(scaleType);
        }
        if (roundingParams != null) {
            hierarchy.setRoundingParams(roundingParams);
        }
        // With no URI the controller is cleared so the view stops showing an earlier request; the
        // hierarchy changes above still apply.
        if (uri == null) {
            view.setController(null);
            return;
        }
        // CacheChoice.DEFAULT is used when the caller gives none.
        ImageRequest request = ImageRequestBuilder.newBuilderWithSource(uri)
                .setCacheChoice(cacheChoice != null ? cacheChoice : ImageRequest.CacheChoice.DEFAULT)
                .build();
        // Passing the old controller lets Fresco reuse it instead of allocating a fresh one on
        // every bind.
        view.setController(Fresco.newDraweeControllerBuilder()
                .setImageRequest(request)
                .setOldController(view.getController())
                .build());
    }

    /**
     * Gives null for null, empty or whitespace-only text; otherwise the trimmed string is parsed,
     * so padding spaces never reach Uri.parse.
     */
    private static Uri parse(String url) {
        return url == null || url.trim().length() == 0 ? null : Uri.parse(url.trim());
    }

    public void display(String url, SimpleDraweeView view) {
        show(parse(url), view, null, null, null, null);
    }

    /**
     * Avatar form: a null placeholder is replaced by userIcon before show, so the avatar icon
     * outranks the general placeholder.
     */
    public void display(String url, SimpleDraweeView view, Drawable placeholderImage) {
        show(parse(url), view, placeholderImage != null ? placeholderImage : userIcon, null, null, null);
    }

    public void display(Uri uri, SimpleDraweeView view, ImageRequest.CacheChoice cacheChoice) {
        show(uri, view, null, cacheChoice, null, null);
    }

    public void displayImage(String url, SimpleDraweeView view) {
        display(url, view);
    }

    /**
     * Unlike the avatar display, a null placeholder here falls back to the general placeholder,
     * not userIcon.
     */
    public void displayImage(String url, SimpleDraweeView view, Drawable placeholderImage, RoundingParams roundingParams) {
        show(parse(url), view, placeholderImage, null, null, roundingParams);
    }

    public void displayImage(Uri uri, SimpleDraweeView view, ImageRequest.CacheChoice cacheChoice) {
        display(uri, view, cacheChoice);
    }

    /**
     * The only public path that sets a scale type; a null scaleType leaves the view's current one.
     */
    public void displayWithScale(String url, SimpleDraweeView view, ImageRequest.CacheChoice cacheChoice, ScalingUtils.ScaleType scaleType) {
        show(parse(url), view, null, cacheChoice, scaleType, null);
    }

    public void loadImage(String url, SimpleDraweeView view) {
        display(url, view);
    }

    /**
     * Same as displayWithScale; the loadImage and displayImage overloads only forward to other
     * methods.
     */
    public void loadImage(String url, SimpleDraweeView view, ImageRequest.CacheChoice cacheChoice, ScalingUtils.ScaleType scaleType) {
        displayWithScale(url, view, cacheChoice, scaleType);
    }

    public void loadImage(String url, SimpleDraweeView view, Drawable placeholderImage) {
        display(url, view, placeholderImage);
    }
}
