/*
 * Retrofit interface with two POST endpoints on the report server, one for log config and one for
 * error reports; each returns the raw body.
 */
package com.report.sls;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

public interface ReportApi {

    //获取sls配置
    @POST("/ali_t")
    Call<ResponseBody> fetchSlsConfig(@Body RequestBody file);

    //阿里云发生错误了
    @POST("/ali_t_report")
    Call<ResponseBody> uploadErrorReport(@Body RequestBody file);

}
