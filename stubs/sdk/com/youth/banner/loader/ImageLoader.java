// Stand-in for Banner 1.4 ImageLoader: puts one banner item's image into its slide.
package com.youth.banner.loader;

import android.content.Context;
import android.widget.ImageView;

public abstract class ImageLoader {
    public abstract void displayImage(Context context, Object path, ImageView imageView);
}
