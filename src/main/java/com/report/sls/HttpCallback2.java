/*
 * Turns Retrofit's raw ResponseBody callbacks into onSuccess with the body text, or onError with a
 * code and message. A network failure maps to -2, and a non-empty body on a successful status goes
 * to onSuccess. An empty or unsuccessful body gives -2, and a missing body or a read error gives
 * -1.
 */
package com.report.sls;

import android.text.TextUtils;
import android.util.Log;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public abstract class HttpCallback2 implements Callback<ResponseBody> {
    @Override
    public void onFailure(Call<ResponseBody> call, Throwable t) {
        t.printStackTrace();
        onError(-2, t.getMessage());
    }

    @Override
    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
        Log.e("HttpCallback", "HttpCallback =====response===>" + response.code());

        try {
            ResponseBody body = response.body();
            if (body != null) {
                // string() reads the whole body and closes it, so it can be called only once.
                String str = body.string();
                // Retrofit leaves body() null for non-2xx statuses, so these usually go to the -1
                // branch; this -2 branch is reached mainly by an empty body.
                if (!TextUtils.isEmpty(str) && response.isSuccessful()) {
                    onSuccess(str);
                } else {
                    onError(-2, "请求失败，请稍后再试code=-2");
                }
            } else {
                onError(-1, "请求失败，请稍后再试code=-1");
            }
        } catch (Exception e) {
            e.printStackTrace();
            onError(-1, "请求失败，请稍后再试code=-1");
        }
    }

    public abstract void onSuccess(String result);

    public abstract void onError(int errCode, String msg);
}
