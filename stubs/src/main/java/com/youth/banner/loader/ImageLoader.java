// Stand-in for com.youth.banner.loader.ImageLoader (banner 1.4.x, not served): the app's loader extends it.
package com.youth.banner.loader;

import android.content.Context;
import android.widget.ImageView;

/** Creates the page views of a Banner and loads one image path into each. */
public abstract class ImageLoader {
    public ImageView createImageView(Context context) {
        return new ImageView(context);
    }

    public abstract void displayImage(Context context, Object path, ImageView imageView);
}
