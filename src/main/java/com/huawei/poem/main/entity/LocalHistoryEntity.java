package com.huawei.poem.main.entity;

/**
 * entity of history
 */
public class LocalHistoryEntity {
}
