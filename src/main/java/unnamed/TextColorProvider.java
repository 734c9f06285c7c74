/*
 * Lists the text colours offered for poems, building a fresh entity list from a fixed table each
 * time and marking the chosen one by position.
 */
package unnamed;

import com.huawei.poem.R;
import com.huawei.poem.theme.entity.TextColorEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * 诗词文字可选的颜色
 */
public final class TextColorProvider {
    private static final TextColorProvider INSTANCE = new TextColorProvider();

    /**
     * 颜色圆点图标与对应颜色，顺序即列表下标
     */
    private static final int[][] COLORS = {
        {R.drawable.ic_text_color_1, R.color.ic_text_color_1},
        {R.drawable.ic_text_color_2, R.color.ic_text_color_2},
        {R.drawable.ic_text_color_3, R.color.ic_text_color_3},
        {R.drawable.ic_text_color_4, R.color.ic_text_color_4},
        {R.drawable.ic_text_color_5, R.color.ic_text_color_5},
        {R.drawable.ic_text_color_6, R.color.ic_text_color_6}
    };

    private TextColorProvider() {
    }

    public static TextColorProvider getInstance() {
        return INSTANCE;
    }

    /**
     * 新建颜色列表
     *
     * @param selected 选中项的下标
     * @return 颜色列表
     */
    public List<TextColorEntity> getTextColors(int selected) {
        // A new list and new entities on each call, so changing the selection in one list leaves
        // others untouched; an index outside 0 to 5, such as -1, leaves nothing selected.
        List<TextColorEntity> colors = new ArrayList<>(COLORS.length);
        for (int i = 0; i < COLORS.length; i++) {
            TextColorEntity entity = new TextColorEntity(COLORS[i][0], COLORS[i][1]);
            entity.setSelected(i == selected);
            colors.add(entity);
        }
        return colors;
    }
}
