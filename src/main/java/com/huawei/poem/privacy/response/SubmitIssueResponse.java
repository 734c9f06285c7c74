package com.huawei.poem.privacy.response;

/**
 * 协议签署或撤销的响应；调用方只看请求是否成功，不读取其中字段
 */
public class SubmitIssueResponse {
}
