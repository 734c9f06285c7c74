package com.huawei.poem.common.service;

import com.huawei.poem.common.entity.BaseResponseEntity;
import com.huawei.poem.squares.entity.ReportRequestEntity;

import unnamed.ad0;
import unnamed.fv;
import unnamed.hd0;
import unnamed.td0;

/**
 * The interface Report server api.
 *
 */
public interface ReportApi {
    /**
     * Report post observable.
     *
     * @param reportRequestEntity the report request entity 请求举报
     * @return the observable 返回举报信息
     */
    @td0("poemserver/square/report")
    fv<ad0<BaseResponseEntity>> reportPost(@hd0 ReportRequestEntity reportRequestEntity);
}
