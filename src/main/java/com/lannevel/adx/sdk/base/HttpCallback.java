package com.lannevel.adx.sdk.base;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 请求回调：2xx 且有内容为成功，其余为失败
 */
public abstract class HttpCallback implements Callback<ResponseBody> {

    @Override
    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
        try {
            ResponseBody body = response.body();
            if (response.isSuccessful() && body != null) {
                OnSucceed(body.string());
            } else {
                OnFailed(response.code(), "请求失败 code=" + response.code());
            }
        } catch (Exception e) {
            OnFailed(-1, e.getMessage());
        }
    }

    @Override
    public void onFailure(Call<ResponseBody> call, Throwable t) {
        OnFailed(-2, t.getMessage());
    }

    public abstract void OnSucceed(String result);

    public abstract void OnFailed(int errorCode, String error);
}
