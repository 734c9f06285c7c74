package com.huawei.poem.common.service;

import com.huawei.poem.common.entity.BaseResponseEntity;
import com.huawei.poem.squares.entity.ReportRequestEntity;

import io.reactivex.Flowable;
import retrofit2.adapter.rxjava2.Result;
import retrofit2.http.Body;
import retrofit2.http.POST;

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
    @POST("poemserver/square/report")
    Flowable<Result<BaseResponseEntity>> reportPost(@Body ReportRequestEntity reportRequestEntity);
}
