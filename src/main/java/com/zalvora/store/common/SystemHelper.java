/*
 * Builds a new set of Universal-Image-Loader display options on each call: the launcher icon while
 * an image loads and when it fails, with caching in memory and on disk.
 */
package com.zalvora.store.common;

import com.zalvora.store.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

/**
 * Image display options of the lists shown with Universal-Image-Loader.
 */
public class SystemHelper {
    public static DisplayImageOptions getDisplayImageOptions() {
        return new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.ic_launcher)
                .showImageOnFail(R.drawable.ic_launcher)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .build();
    }
}
