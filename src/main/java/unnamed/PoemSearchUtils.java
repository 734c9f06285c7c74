package unnamed;

import android.text.TextUtils;

import com.huawei.poem.main.entity.PoemEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * 本地诗词查找
 */
public final class PoemSearchUtils {
    private PoemSearchUtils() {
    }

    /**
     * Finds the poems whose title or content contains the keyword. Each search starts again from all
     * poems, so the list now shown is not narrowed further and is not changed; deleting characters
     * widens the result again.
     *
     * @param shown   the poems now shown
     * @param poems   all poems to search
     * @param keyword text to find; a blank keyword finds nothing
     * @return a new list, in the order of poems
     */
    public static List<PoemEntity> search(List<PoemEntity> shown, List<PoemEntity> poems, String keyword) {
        List<PoemEntity> result = new ArrayList<>();
        if (poems == null || keyword == null || TextUtils.isEmpty(keyword.trim())) {
            return result;
        }
        String word = keyword.trim();
        for (PoemEntity poem : poems) {
            if (poem == null) {
                continue;
            }
            String title = poem.getPoemTitle();
            String content = poem.getPoemContent();
            if ((title != null && title.contains(word)) || (content != null && content.contains(word))) {
                result.add(poem);
            }
        }
        return result;
    }
}
