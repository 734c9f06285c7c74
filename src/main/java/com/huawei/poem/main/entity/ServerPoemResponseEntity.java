package com.huawei.poem.main.entity;

import com.huawei.poem.common.entity.BaseResponseEntity;

/**
 * 发布帖子响应，只有结果码与描述
 */
public class ServerPoemResponseEntity extends BaseResponseEntity {
}
