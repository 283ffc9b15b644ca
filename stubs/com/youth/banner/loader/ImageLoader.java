// Stand-in for the Banner library (image carousel view): loads one banner image into a page's ImageView; see README.
package com.youth.banner.loader;

import android.content.Context;
import android.widget.ImageView;

public abstract class ImageLoader {
    public abstract void displayImage(Context context, Object path, ImageView imageView);
}
