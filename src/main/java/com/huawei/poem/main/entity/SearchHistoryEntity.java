package com.huawei.poem.main.entity;

import java.util.Objects;

/**
 * 搜索历史实体，以 JSON 形式保存在本地
 */
public class SearchHistoryEntity {
    /**
     * 搜索内容
     */
    private String content;

    /**
     * 构造方法
     *
     * @param content 搜索内容
     */
    public SearchHistoryEntity(String content) {
        this.content = content;
    }

    public String getContent() {
        return content;
    }

    /**
     * Two entries are equal when their content is equal, so a repeated search replaces the old entry.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof SearchHistoryEntity)) {
            return false;
        }
        return Objects.equals(content, ((SearchHistoryEntity) o).content);
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(content);
    }
}
