// Stand-in for the Banner 1.4 widget (not served by the registry in this API): the image loader base class; Banner
// makes each page's view with createImageView and fills it with displayImage (path = one element of setImages).
package com.youth.banner.loader;

import android.content.Context;
import android.widget.ImageView;

public abstract class ImageLoader {
    public abstract void displayImage(Context context, Object path, ImageView imageView);

    public ImageView createImageView(Context context) {
        ImageView imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        return imageView;
    }
}
