/*
 * Turns a poem stored as separate unpunctuated lines into one display text, choosing by poem type
 * whether to add punctuation.
 */
package unnamed;

import com.huawei.poem.main.entity.BaseDynamicsEntity;

/**
 * 列表中诗词正文的展示格式
 */
public final class PoemFormatter {
    /**
     * 对联类型
     */
    private static final String TYPE_COUPLET = "5";

    private PoemFormatter() {
    }

    /**
     * 诗句保存时不带标点，展示时逐行补上：单数句末尾加"，"，双数句末尾加"。"；对联原样逐行展示
     *
     * @param lines  诗句
     * @param entity 动态
     * @return 展示文本
     */
    public static StringBuilder formatContent(String[] lines, BaseDynamicsEntity entity) {
        StringBuilder builder = new StringBuilder();
        boolean isCouplet = TYPE_COUPLET.equals(entity.getPoemType());
        for (int i = 0; i < lines.length; i++) {
            if (i > 0) {
                builder.append(System.lineSeparator());
            }
            builder.append(lines[i]);
            if (!isCouplet) {
                // Lines go one per row with no separator after the last; for example ["a","b","c"]
                // gives "a，", "b。", "c，" on three rows, so an odd count ends with a comma.
                builder.append(i % 2 == 0 ? "，" : "。");
            }
        }
        return builder;
    }
}
