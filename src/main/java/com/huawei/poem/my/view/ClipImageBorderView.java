package com.huawei.poem.my.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

/**
 * Full-size overlay that darkens everything outside the crop rectangle and outlines it. The
 * paddings are the rectangle's inset in pixels from each view edge.
 */
public class ClipImageBorderView extends View {
    /**
     * Stroke line width.
     */
    private int borderWidth;
    /**
     * Stroke line color.
     */
    private int borderColor;
    /**
     * Horizontal padding of the crop area.
     */
    private int horizontalPadding;
    /**
     * Vertical padding of the crop area.
     */
    private int verticalPadding;

    /**
     * The paint to draw the mask and the border.
     */
    private Paint paint;

    public ClipImageBorderView(Context context) {
        this(context, null);
    }

    public ClipImageBorderView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ClipImageBorderView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        // White by default; no setter in this class changes it.
        borderColor = Color.parseColor("#FFFFFF");

        // Border width of 2dp
        borderWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                2, getResources().getDisplayMetrics());

        initData();
    }

    private void initData() {
        // paint is used to draw the mask and the border rectangle.
        paint = new Paint();
        paint.setAntiAlias(true);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Set the background as translucent
        paint.setColor(Color.parseColor("#aa000000"));
        // The four fill rectangles tile the outside of the crop area without overlapping. Left and
        // right span the full height, while top and bottom span only the gap between them, so the
        // translucent corners are not drawn twice.
        paint.setStyle(Paint.Style.FILL);

        // Left area
        canvas.drawRect(0, 0, horizontalPadding, getHeight(), paint);
        // Right area
        canvas.drawRect(getWidth() - horizontalPadding, 0, getWidth(), getHeight(), paint);
        // Top area
        canvas.drawRect(horizontalPadding, 0, getWidth() - horizontalPadding, verticalPadding, paint);
        // Bottom area
        canvas.drawRect(horizontalPadding, getHeight() - verticalPadding,
                getWidth() - horizontalPadding, getHeight(), paint);

        // Color, width and style are set again on every draw because the same paint serves both
        // the mask pass and the border pass.
        paint.setColor(borderColor);
        paint.setStrokeWidth(borderWidth);
        paint.setStyle(Paint.Style.STROKE);
        // A stroke is centred on the rectangle's edge, so half the border width falls inside the
        // crop area.
        canvas.drawRect(horizontalPadding, verticalPadding,
                getWidth() - horizontalPadding, getHeight() - verticalPadding, paint);
    }

    /**
     * Set the horizontal crop area padding.
     */
    public void setHorizontalPadding(int mHorizontalPadding) {
        // Read on the next draw; this setter does not invalidate the view.
        this.horizontalPadding = mHorizontalPadding;
    }

    /**
     * Set the vertical crop area padding.
     */
    public void setVerticalPadding(int mVerticalPadding) {
        this.verticalPadding = mVerticalPadding;
    }
}
