// Stand-in for the com.youth.banner library, which no registry here serves: the image loader
// that Banner hands each image to (PicassoImageLoader extends it).
package com.youth.banner.loader;

import android.content.Context;
import android.widget.ImageView;

public abstract class ImageLoader {

    public abstract void displayImage(Context context, Object path, ImageView imageView);
}
