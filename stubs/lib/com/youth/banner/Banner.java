// Stand-in for the com.youth.banner library, which no registry here serves: a view that shows a
// list of images in turn, each one loaded through the given ImageLoader into a single ImageView.
// Style, animation and indicator settings are accepted and not drawn.
package com.youth.banner;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.youth.banner.loader.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class Banner extends FrameLayout {

    private ImageView imageView;
    private ImageLoader imageLoader;
    private List<Object> images = new ArrayList<>();
    private boolean autoPlay = true;
    private int delayTime = 2000;
    private int currentIndex;

    /**
     * This loop keeps running whatever the user does; the library's Banner instead stops auto-play
     * while a finger is down on it and starts it again when the touch ends.
     */
    private final Runnable nextTask = new Runnable() {
        @Override
        public void run() {
            currentIndex = (currentIndex + 1) % images.size();
            showCurrent();
            postDelayed(this, delayTime);
        }
    };

    public Banner(Context context, AttributeSet attrs) {
        super(context, attrs);
        imageView = new ImageView(context);
        addView(imageView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public Banner setBannerStyle(int bannerStyle) {
        return this;
    }

    public Banner setImageLoader(ImageLoader imageLoader) {
        this.imageLoader = imageLoader;
        return this;
    }

    public Banner setImages(List<?> imageUrls) {
        images.clear();
        images.addAll(imageUrls);
        return this;
    }

    public Banner setBannerAnimation(Transformer transformer) {
        return this;
    }

    public Banner isAutoPlay(boolean isAutoPlay) {
        this.autoPlay = isAutoPlay;
        return this;
    }

    public Banner setDelayTime(int delayTime) {
        this.delayTime = delayTime;
        return this;
    }

    public Banner setIndicatorGravity(int type) {
        return this;
    }

    public Banner start() {
        removeCallbacks(nextTask);
        currentIndex = 0;
        if (images.isEmpty() || imageLoader == null) {
            return this;
        }
        showCurrent();
        if (autoPlay) {
            postDelayed(nextTask, delayTime);
        }
        return this;
    }

    private void showCurrent() {
        imageLoader.displayImage(getContext(), images.get(currentIndex), imageView);
    }
}
