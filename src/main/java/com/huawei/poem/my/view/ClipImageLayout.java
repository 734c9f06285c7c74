/*
 * Hosts a zoomable ClipZoomImageView and, depending on a type string, overlays either a mask image
 * or a ClipImageBorderView whose paddings match the crop area given to the image view. The
 * constructor only creates the image view. setType adds every child and picks the crop paddings.
 * getClippedBitmap passes the cropping to the image view.
 */
package com.huawei.poem.my.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.huawei.poem.R;

public class ClipImageLayout extends RelativeLayout {
    private ClipZoomImageView imageView;
    private ClipImageBorderView borderView;
    private Context context;

    public ClipImageLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        imageView = new ClipZoomImageView(context);
    }

    public Bitmap getClippedBitmap() {
        return imageView.clipBitmap();
    }

    public void setType(String type) {
        int width = ViewGroup.LayoutParams.MATCH_PARENT;
        int height = ViewGroup.LayoutParams.MATCH_PARENT;
        LayoutParams params = new LayoutParams(width, height);
        // The image view is added on every call, and Android rejects adding a view that already
        // has a parent, so setType may be called only once per layout.
        addView(imageView, params);

        // For "avatar" the image view derives its crop area from its own size (see its
        // getHorizontalPadding). The mask drawable is added after the image, so it is drawn above
        // it.
        if ("avatar".equals(type)) {
            this.imageView.setHorizontalPadding(180);
            ImageView popImageView = new ImageView(context);
            popImageView.setImageResource(R.drawable.clip_avatar_bg);
            popImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            addView(popImageView, params);
        } else if ("bg".equals(type)) {
            int avatarSize = 750;
            borderView = new ClipImageBorderView(context);
            this.borderView.setHorizontalPadding(60);
            // Border and image view get the same pixel paddings, so the drawn frame matches the
            // clip rectangle. With 750 at top and bottom, the view must be taller than 1500 pixels
            // to leave a non-empty crop.
            this.borderView.setVerticalPadding(avatarSize);
            this.imageView.setHorizontalPadding(60);
            this.imageView.setVerticalPadding(avatarSize);
            addView(borderView, params);
        } else if ("cover".equals(type)) {
            int avatarSize = 900;
            borderView = new ClipImageBorderView(context);
            this.borderView.setHorizontalPadding(0);
            this.borderView.setVerticalPadding(avatarSize);
            this.imageView.setHorizontalPadding(0);
            this.imageView.setVerticalPadding(avatarSize);
            addView(borderView, params);
        } else {
            // Used to display the border
            int avatarSize = 240;
            borderView = new ClipImageBorderView(context);
            this.borderView.setHorizontalPadding(60);
            this.borderView.setVerticalPadding(avatarSize);
            this.imageView.setHorizontalPadding(60);
            this.imageView.setVerticalPadding(avatarSize);
            addView(borderView, params);
        }
        // The image view reads the type only on its first global layout that has a drawable, and
        // that layout runs after this call returns.
        imageView.setType(type);
    }

    /**
     * Set the image to display.
     */
    public void setImageBitmap(Bitmap bitmap) {
        imageView.setImageBitmap(bitmap);
    }
}
