/*
 * Shows a bitmap through one Matrix that the user pans with one or more fingers, pinch-zooms and
 * double-tap-zooms, then crops the area inside the paddings to a new bitmap. On the first global
 * layout that has a drawable, it centers the image, applies a starting scale, and sets minScale
 * from the crop area size and midScale and maxScale from that scale. After that, every change to
 * drawMatrix passes through checkBorder, which shifts the image to close a gap at a crop edge, and
 * then goes to setImageMatrix. setType and the padding setters must be called before that first
 * layout, and clipBitmap needs a laid-out view.
 */
package com.huawei.poem.my.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;

import unnamed.DensityUtils;

public class ClipZoomImageView extends ImageView implements ScaleGestureDetector.OnScaleGestureListener,
        View.OnTouchListener, ViewTreeObserver.OnGlobalLayoutListener {
    private Context context;
    private ScaleGestureDetector scaleDetector = null;
    /**
     * Holds every pan and zoom. It starts as identity and only receives uniform scales and
     * translations, so its X scale entry is the current zoom.
     */
    private final Matrix drawMatrix = new Matrix();

    /**
     * Minimum scale of a image.
     */
    private float minScale;
    /**
     * Maximum scale of a image.
     */
    private float maxScale = 4f;
    /**
     * Used when double clicked after zoomed in.
     */
    private float midScale = 2f;
    /**
     * Replaced in onGlobalLayout by the computed starting scale. A double tap at or past midScale
     * animates back to this value.
     */
    private float initScale = 1.0f;

    /**
     * Stays true until a layout finds a drawable, so a bitmap set after the first layout is still
     * positioned once.
     */
    private boolean firstLayout = true;

    /**
     * Pointer count of the previous touch event. When it changes, lastX and lastY are reset so
     * adding or lifting a finger does not make the image jump.
     */
    private int lastPointerCount;
    private float lastX;
    private float lastY;
    /**
     * Used to judge whether the movement can be triggered.
     */
    private boolean dragging;

    private GestureDetector gestureDetector;

    /**
     * Set while a ZoomAnimation runs. Double taps are swallowed meanwhile, so two animations never
     * scale the matrix at once.
     */
    private boolean animating;

    /**
     * Scratch array reused by getScale so reading the zoom does not allocate.
     */
    private final float[] matrixValues = new float[9];

    /**
     * Horizontal padding of the crop area for non-avatar types.
     */
    private int fixedHorizontalPadding;
    /**
     * Vertical padding of the crop area for non-avatar types.
     */
    private int fixedVerticalPadding;
    /**
     * Type of the clipped image.
     */
    private String type;

    /**
     * Animates a double-tap zoom by multiplying the scale by a fixed step every 16 ms about the
     * tap point, then correcting the overshoot exactly.
     */
    private class ZoomAnimation implements Runnable {
        private float targetScale;
        private float focusX;
        private float focusY;
        private float stepScale;

        public ZoomAnimation(float targetScale, float focusX, float focusY) {
            this.targetScale = targetScale;
            this.focusX = focusX;
            this.focusY = focusY;
            // The direction is fixed here. From scale 1 to target 2 the step is 1.07, which takes
            // 11 frames (1.07^11 is about 2.105) before the final correction.
            if (getScale() < targetScale) {
                stepScale = 1.07f;
            } else {
                stepScale = 0.93f;
            }

        }
        @Override
        public void run() {
            drawMatrix.postScale(stepScale, stepScale, focusX, focusY);
            checkBorder();
            setImageMatrix(drawMatrix);

            final float currentScale = getScale();
            if ((stepScale > 1f && currentScale < targetScale)
                    || (stepScale < 1f && targetScale < currentScale)) {
                postDelayed(this, 16);
            } else {
                // The last step overshoots, so multiplying by target over current lands exactly on
                // target; for example, 2 / 2.105 gives about 0.95.
                final float deltaScale = targetScale / currentScale;
                drawMatrix.postScale(deltaScale, deltaScale, focusX, focusY);
                checkBorder();
                setImageMatrix(drawMatrix);
                animating = false;
            }
        }
    }

    public ClipZoomImageView(Context context) {
        this(context, null);
    }

    public ClipZoomImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        // ImageView only uses setImageMatrix in MATRIX scale type, so all positioning here depends
        // on this setting.
        setScaleType(ScaleType.MATRIX);

        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDoubleTap(MotionEvent e) {
                if (animating) {
                    return true;
                }

                final float x = e.getX();
                final float y = e.getY();
                // Zooms in to midScale about the tap point when below it, otherwise zooms back out
                // to initScale.
                if (getScale() < midScale) {
                    postDelayed(new ZoomAnimation(midScale, x, y), 16);
                    // The runnable first runs 16 ms later on the UI thread, so the flag is already
                    // set by then.
                    animating = true;
                } else {
                    postDelayed(new ZoomAnimation(initScale, x, y), 16);
                    animating = true;
                }
                return true;
            }
        });
        scaleDetector = new ScaleGestureDetector(context, this);
        this.setOnTouchListener(this);
    }

    /**
     * Computes the initial scale for the avatar crop area and sets the minimum scale.
     */
    private float computeAvatarScale(float width, float height , float init) {
        float rate;
        float translate;

        // Ratio of the view to a 360 by 780 dp reference, taking the larger axis. The 240 dp side
        // below is multiplied by it.
        float rat = (float) Math.max(1.0 * getWidth() / DensityUtils.dipToPx(context, 360),
                1.0 * getHeight() / DensityUtils.dipToPx(context, 780));
        int avatarSize = DensityUtils.dipToPx(context, 240);
        float scaleValue = avatarSize * rat;

        if (width > init && height <= init) {
            rate = 1.0f * init / height;
            translate = 1.0f * scaleValue / height;
        } else if (height > init && width <= init) {
            rate = 1.0f * init / width;
            translate = 1.0f * scaleValue / width;
        } else if (width > init && height > init) {
            rate = Math.max(init * 1.0f / width, init * 1.0f / height);
            translate = 1.0f * scaleValue / width;
        } else {
            rate = Math.max(init * 1.0f / width, init * 1.0f / height);
            translate = 1.0f * scaleValue / height;
        }
        minScale = translate;
        return rate;
    }

    /**
     * Computes the initial scale so the image covers the view and sets the minimum scale
     * so the image still covers the crop area.
     */
    private float computeFitScale(float width, float height, float init, float target) {
        float rate;
        float translate;

        // Crop area size: the view size minus the padding on both sides.
        int scaleWidthValue = getWidth() - getHorizontalPadding() * 2;
        int scaleHeightValue = getHeight() - getVerticalPadding() * 2;

        // Here init is the view width and target the view height. For a 2000 by 1000 image in a
        // 1080 by 2340 view, rate is 2340/1000 = 2.34. With paddings 60 and 240, minScale becomes
        // 1860/1000 = 1.86.
        if (width > init && height <= target) {
            rate = 1.0f * target / height;
            translate = 1.0f * scaleHeightValue / height;
        } else if (height > target && width <= init) {
            rate = 1.0f * init / width;
            translate = 1.0f * scaleWidthValue / width;
        } else {
            float translateWidth = (1.0f * scaleWidthValue / width);
            float translateHeight = (1.0f * scaleHeightValue / height);

            // The larger ratio makes the image cover the view on both axes. For example, 500 by
            // 500 in 1080 by 2340 gives rate 4.68, and with a 960 by 1860 crop area minScale is
            // max(1.92, 3.72) = 3.72.
            rate = Math.max(init * 1.0f / width, target * 1.0f / height);
            translate = Math.max(translateWidth, translateHeight);
        }
        minScale = translate;
        return rate;
    }

    private void handleDrag(float x, float y) {
        float dx = x - lastX;
        float dy = y - lastY;

        // Once set, dragging stays true until the pointer count changes.
        if (!dragging) {
            dragging = exceedsSlop(dx, dy);
        }

        if (dragging && getDrawable() != null) {
            RectF rect = getMatrixRectF();
            // On an axis where the image is not larger than the crop area, the image is not panned
            // at all.
            if (rect.width() <= getWidth() - getHorizontalPadding() * 2) {
                dx = 0;
            }
            if (rect.height() <= getHeight() - getVerticalPadding() * 2) {
                dy = 0;
            }
            // checkBorder then cancels any part of the translation that would open a gap at a crop
            // edge.
            drawMatrix.postTranslate(dx, dy);
            checkBorder();
            setImageMatrix(drawMatrix);
        }
        lastX = x;
        lastY = y;
    }

    @Override
    public boolean onScale(ScaleGestureDetector detector) {
        float scale = getScale();
        float scaleFactor = detector.getScaleFactor();

        if (getDrawable() == null) {
            return true;
        }

        // Scales only when there is room in the pinch direction, so zooming in at maxScale or out
        // at minScale is ignored.
        if ((scale < maxScale && scaleFactor > 1.0f)
                || (scale > minScale && scaleFactor < 1.0f)) {
            // Clamps the factor so the result stays within minScale and maxScale. At scale 2 with
            // minScale 1.86, a factor of 0.9 would give 1.8, so it becomes 0.93 and the result is
            // exactly 1.86.
            if (scaleFactor * scale < minScale) {
                scaleFactor = minScale / scale;
            }
            if (scaleFactor * scale > maxScale) {
                scaleFactor = maxScale / scale;
            }
            // Scaling about the pinch focus keeps the point between the fingers fixed on screen.
            drawMatrix.postScale(scaleFactor, scaleFactor,
                    detector.getFocusX(), detector.getFocusY());
            checkBorder();
            setImageMatrix(drawMatrix);
        }
        return true;
    }

    @Override
    public boolean onScaleBegin(ScaleGestureDetector detector) {
        return true;
    }

    @Override
    public void onScaleEnd(ScaleGestureDetector detector) {
        // Do nothing
    }

    @Override
    public void onGlobalLayout() {
        if (firstLayout) {
            Drawable drawable = getDrawable();
            if (drawable == null) {
                return;
            }
            // Runs on every layout pass but acts only once. The sizes are those of the laid-out
            // view and the drawable's intrinsic size.
            float width = getWidth();
            float height = getHeight();
            float iniWidth = drawable.getIntrinsicWidth();
            float iniHeight = drawable.getIntrinsicHeight();
            initScale = computeInitialScale(iniWidth, iniHeight, width, height);

            // Mid and max zoom are relative to the starting scale: double tap doubles it, and
            // pinch is capped at four times it.
            midScale = initScale * 2;
            maxScale = initScale * 4;
            // Translating first puts the image center on the view center, and scaling then happens
            // about that center. A 2000 by 1000 image in a 1080 by 2340 view moves by (-460, 670),
            // then scales by 2.34 around (540, 1170).
            drawMatrix.postTranslate((width - iniWidth) / 2, (height - iniHeight) / 2);
            drawMatrix.postScale(initScale, initScale, width / 2, height / 2);
            setImageMatrix(drawMatrix);
            firstLayout = false;
        }

    }

    private float computeInitialScale(float iniWidth, float iniHeight, float width, float height) {
        float value;
        if ("avatar".equals(type + "x")) {
            value = Math.min(width, height);
            return computeAvatarScale(iniWidth, iniHeight, value);
        } else {
            return computeFitScale(iniWidth, iniHeight, width, height);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        getViewTreeObserver().addOnGlobalLayoutListener(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        getViewTreeObserver().removeGlobalOnLayoutListener(this);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // A consumed double tap is not passed to the scale detector or to the drag logic.
        if (gestureDetector.onTouchEvent(event)) {
            return true;
        }
        scaleDetector.onTouchEvent(event);

        // The focal point is the average of all pointers, so two-finger panning follows their
        // midpoint.
        float x = 0;
        float y = 0;
        int pointerCount = event.getPointerCount();
        for (int i = 0; i < pointerCount; i++) {
            x += event.getX(i);
            y += event.getY(i);
        }
        x = x / pointerCount;
        y = y / pointerCount;

        if (pointerCount != lastPointerCount) {
            dragging = false;
            lastX = x;
            lastY = y;
        }
        lastPointerCount = pointerCount;
        // getAction without masking carries the pointer index for secondary pointer events, so
        // those fall into default; only the count check above reacts to them.
        switch (event.getAction()) {
            case MotionEvent.ACTION_MOVE:
                handleDrag(x, y);
                break;

            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                // Zeroing the count makes the first event of the next gesture reset lastX and
                // lastY.
                lastPointerCount = 0;
                break;
            default:
                break;
        }
        return true;
    }

    /**
     * Move the picture to make it in the crop area.
     * Confirm the position of the picture.
     */
    private void checkBorder() {
        RectF rect = getMatrixRectF();
        float deltaX = 0;
        float deltaY = 0;

        int width = getWidth();
        int height = getHeight();

        // The edge is only enforced on an axis where the image spans the crop area, and the 0.01
        // tolerates float rounding. With left padding 60 and the image's left edge at 100, deltaX
        // is -40, moving that edge back to the crop border.
        if (rect.width() + 0.01 >= width - getHorizontalPadding() * 2) {
            if (rect.left > getHorizontalPadding()) {
                deltaX = -rect.left + getHorizontalPadding();
            }
            // Checked second, so it wins if both edges show a gap.
            if (rect.right < width - getHorizontalPadding()) {
                deltaX = width - getHorizontalPadding() - rect.right;
            }
        }
        if (rect.height() + 0.01 >= height - (getVerticalPadding()) * 2) {
            if (rect.top > getVerticalPadding()) {
                deltaY = -rect.top + getVerticalPadding();
            }
            if (rect.bottom < height - getVerticalPadding()) {
                deltaY = height - getVerticalPadding() - rect.bottom;
            }
        }
        drawMatrix.postTranslate(deltaX, deltaY);
    }

    private boolean exceedsSlop(float dx, float dy) {
        final double distance = Math.sqrt(dx * dx + dy * dy);
        return distance >= 0.0;
    }

    /**
     * For "avatar", the padding centers a 240 dp square scaled by the view-to-reference ratio. If
     * dipToPx(context, 360) equals the width and dipToPx(context, 780) the height, rat is 1 and
     * the padding is half of width minus dipToPx(context, 240). Other types use the setter's
     * value.
     */
    private int getHorizontalPadding() {
        int horizontalPadding = 0;
        int width = getWidth();
        int height = getHeight();
        double rat = Math.max(1.0 * width / DensityUtils.dipToPx(context, 360),
                1.0 * height / DensityUtils.dipToPx(context, 780));
        if ("avatar".equals(type)) {
            int avatarSize = 240;
            horizontalPadding = (int) (width - DensityUtils.dipToPx(context, avatarSize) * rat) / 2;
        } else {
            horizontalPadding = fixedHorizontalPadding;
        }
        return horizontalPadding;
    }

    private int getVerticalPadding() {
        int verticalPadding = 0;
        double rat = Math.max(1.0 * getWidth() / DensityUtils.dipToPx(context, 360),
                1.0 * getHeight() / DensityUtils.dipToPx(context, 780));

        if ("avatar".equals(type)) {
            int avatarVerticalSize = 240;
            verticalPadding = (int) (getHeight() - DensityUtils.dipToPx(context, avatarVerticalSize) * rat) / 2;
        } else {
            verticalPadding = fixedVerticalPadding;
        }
        return verticalPadding;
    }

    /**
     * Get the position of the image, return a rectangle.
     */
    private RectF getMatrixRectF() {
        // Mapping the intrinsic bounds through drawMatrix gives the image's on-screen rectangle.
        // Without a drawable the rectangle stays empty at the origin.
        Matrix matrix = drawMatrix;
        RectF rect = new RectF();
        Drawable drawable = getDrawable();
        if (drawable != null) {
            rect.set(0, 0, drawable.getIntrinsicWidth(),
                    drawable.getIntrinsicHeight());
            matrix.mapRect(rect);
        }
        return rect;
    }

    /**
     * Return current scaling level.
     */
    public final float getScale() {
        // Serves as the zoom because drawMatrix never holds rotation or skew.
        drawMatrix.getValues(matrixValues);
        return matrixValues[Matrix.MSCALE_X];
    }

    public Bitmap clipBitmap() {
        // Get the bitmap for the current ImageView.
        Bitmap bitmap = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
        // Drawing the whole view into an offscreen bitmap captures the image as the user sees it.
        // createBitmap rejects a zero width or height, so the view must be laid out.
        Canvas canvas = new Canvas(bitmap);
        this.draw(canvas);

        int newHorizontalPadding = 0;
        int newVerticalPadding = 0;
        int newWidth = 0;
        int newHeight = 0;
        if ("avatar".equals(type + "x")) {
            newHorizontalPadding = getHorizontalPadding();
            newVerticalPadding = getVerticalPadding();
            newWidth = getWidth() - getHorizontalPadding() * 2;
            newHeight = DensityUtils.dipToPx(context, 240);
        } else {
            newHorizontalPadding = getHorizontalPadding();
            newVerticalPadding = getVerticalPadding();
            newWidth = getWidth() - getHorizontalPadding() * 2;
            newHeight = getHeight() - getVerticalPadding() * 2;
        }
        // createBitmap throws if the rectangle leaves the source or is empty, so the paddings must
        // leave a positive area inside the view.
        bitmap = Bitmap.createBitmap(bitmap, newHorizontalPadding, newVerticalPadding,
                newWidth, newHeight);
        return bitmap;
    }

    /**
     * Set the horizontal crop area padding.
     */
    public void setHorizontalPadding(int horizontalPadding) {
        // Read through getHorizontalPadding for every type except "avatar". The value is in
        // pixels.
        this.fixedHorizontalPadding = horizontalPadding;
    }

    /**
     * Set the vertical crop area padding.
     */
    public void setVerticalPadding(int verticalPadding) {
        this.fixedVerticalPadding = verticalPadding;
    }

    /**
     * Must be set before the first layout that has a drawable, since onGlobalLayout uses the type
     * only once.
     */
    public void setType(String type) {
        this.type = type;
    }

}
