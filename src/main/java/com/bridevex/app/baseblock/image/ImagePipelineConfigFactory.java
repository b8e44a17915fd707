/*
 * Builds Fresco pipeline configs for ImageLoader.init: either the library defaults or two disk
 * caches placed under a caller-chosen directory. Both variants turn on downsampling, so large
 * images can be decoded at a reduced size.
 */
package com.bridevex.app.baseblock.image;

import android.content.Context;

import com.facebook.cache.disk.DiskCacheConfig;
import com.facebook.imagepipeline.core.ImagePipelineConfig;

import java.io.File;

/**
 * Fresco 图片管线的设置
 */
public final class ImagePipelineConfigFactory {

    private ImagePipelineConfigFactory() {
    }

    /** 磁盘缓存放在 baseDir/dirName，小图缓存在 baseDir/appName_dirName_small */
    public static ImagePipelineConfig createDiskCacheConfig(Context context, File baseDir, String appName, String dirName) {
        // For example baseDir /x, appName app and dirName img give the main cache /x/img and the
        // small-image cache /x/app_img_small, so the two caches never share a folder.
        DiskCacheConfig main = DiskCacheConfig.newBuilder(context)
                .setBaseDirectoryPath(baseDir)
                .setBaseDirectoryName(dirName)
                .build();
        DiskCacheConfig small = DiskCacheConfig.newBuilder(context)
                .setBaseDirectoryPath(baseDir)
                .setBaseDirectoryName(appName + "_" + dirName + "_small")
                .build();
        return ImagePipelineConfig.newBuilder(context)
                .setMainDiskCacheConfig(main)
                .setSmallImageDiskCacheConfig(small)
                .setDownsampleEnabled(true)
                .build();
    }

    public static ImagePipelineConfig createDefaultConfig(Context context) {
        return ImagePipelineConfig.newBuilder(context).setDownsampleEnabled(true).build();
    }
}
