/*
 * Lets the banner load each image with Picasso, treating the path as a URL string and stretching
 * the image to fill its view.
 */
package hkq.freshingair.tab.activity.floor;

import android.content.Context;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;
import com.youth.banner.loader.ImageLoader;

public class PicassoImageLoader extends ImageLoader {

    @Override
    public void displayImage(Context context, Object path, ImageView imageView) {
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        Picasso.with(context).load((String) path).into(imageView);
    }

}
