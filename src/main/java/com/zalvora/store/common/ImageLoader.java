/*
 * Thin wrapper around a Glide request manager that loads images into ImageViews, either
 * center-cropped with disk caching or through a circular transform. Which constructor is used
 * decides the lifecycle of the manager's requests.
 */
package com.zalvora.store.common;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.widget.ImageView;

import com.zalvora.store.R;
import com.zalvora.store.custom.GlideCircleTransform;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

public class ImageLoader {
    private Context activitys;
    private Fragment fragment;
    private RequestManager manager;

    public ImageLoader(Activity activitys) {
        if (activitys != null) {
            this.activitys = activitys;
        } else {
            this.activitys = MainApplication.getInstance().getApplicationContext();
        }
        // Even when an activity is given, the manager is built on the application context, so its
        // loads are not cancelled when the activity stops or is destroyed.
        manager = Glide.with(MainApplication.getInstance().getApplicationContext());
    }

    public ImageLoader(Fragment fragment) {
        this.fragment = fragment;
        // Requests made here follow the fragment's lifecycle instead.
        manager = Glide.with(fragment);
    }

    public RequestManager getManager() {
        return manager;
    }

    public void loadImage(Object object, ImageView target) {
        // Caches both source and transformed results on disk, and shows the launcher icon if
        // loading fails.
        manager.load(object).diskCacheStrategy(DiskCacheStrategy.ALL).error(R.drawable.ic_launcher).centerCrop().into(target);
    }

    public void loadCircularImage(Object object, int error, int placeholder, ImageView target) {
        manager.load(object)
                .error(error)
                .placeholder(placeholder)
                .transform(new GlideCircleTransform(MainApplication.getInstance()))
                .into(target);
    }
}
