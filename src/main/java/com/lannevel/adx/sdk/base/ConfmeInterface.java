package com.lannevel.adx.sdk.base;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * confme 配置服务接口
 */
public interface ConfmeInterface {

    //获取sls配置
    @POST("/ali_t")
    Call<ResponseBody> getSlsConfme(@Body RequestBody body);

    //sls上传错误
    @POST("/ali_t_report")
    Call<ResponseBody> getSlsErrorReport(@Body RequestBody body);
}
