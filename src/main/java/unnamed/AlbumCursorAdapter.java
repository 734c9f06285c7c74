/*
 * Cursor-backed adapter that inflates one album list row per item through newView, while bindView
 * leaves the inflated row unchanged.
 */
package unnamed;

import android.content.Context;
import android.content.res.TypedArray;
import android.database.Cursor;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CursorAdapter;

import com.huawei.phoneservice.feedback.R;

public class AlbumCursorAdapter extends CursorAdapter {
    public AlbumCursorAdapter(Context context, Cursor cursor, boolean autoRequery) {
        super(context, cursor, autoRequery);
        TypedArray obtainStyledAttributes = context.getTheme().obtainStyledAttributes(new int[]{R.styleable.AlbumsAdapter_feedbackThumbnailPlaceholder});
        obtainStyledAttributes.getDrawable(0);
        // The TypedArray has to be recycled once the attribute is read, so the theme can reuse the
        // array.
        obtainStyledAttributes.recycle();
    }

    @Override
    public View newView(Context context, Cursor cursor, ViewGroup viewGroup) {
        // The parent is passed so the row's layout params resolve, but attachToRoot is false
        // because the list attaches the row itself.
        return LayoutInflater.from(context).inflate(R.layout.feedback_sdk_album_list_item, viewGroup, false);
    }

    @Override
    public void bindView(View view, Context context, Cursor cursor) {
    }
}
