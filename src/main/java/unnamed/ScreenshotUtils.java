/*
 * Draws a view into a new ARGB_8888 bitmap of the view's full laid-out size; for a scroll view it
 * draws the first child, which holds all the content, rather than the visible window.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;

import androidx.core.widget.NestedScrollView;

import com.huawei.poem.common.entity.EventBusEvent;

import org.greenrobot.eventbus.EventBus;

/**
 * 截屏工具
 */
public final class ScreenshotUtils {
    private static final String TAG = "ScreenshotUtils";

    private ScreenshotUtils() {
    }

    /**
     * 把视图画成图片；滚动视图画出其中的全部内容。图片过大无法创建时发出事件 22
     *
     * @param view 视图
     * @return 图片；视图未布局或图片过大时为 null
     */
    public static Bitmap capture(View view) {
        if (view == null) {
            return null;
        }
        View source = view;
        // A scroll view's own size is only its visible area, so its first child is drawn instead;
        // an empty scroll view is drawn as itself.
        if ((view instanceof ScrollView || view instanceof NestedScrollView)
            && ((ViewGroup) view).getChildCount() > 0) {
            source = ((ViewGroup) view).getChildAt(0);
        }
        // A view that is not laid out has zero size, and a zero-size bitmap cannot be created.
        if (source.getWidth() <= 0 || source.getHeight() <= 0) {
            return null;
        }
        try {
            Bitmap bitmap = Bitmap.createBitmap(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
            source.draw(new Canvas(bitmap));
            return bitmap;
        } catch (OutOfMemoryError e) {
            Logger.getInstance().error(TAG, "screenshot too big");
            EventBus.getDefault().post(new EventBusEvent(22));
            return null;
        }
    }
}
