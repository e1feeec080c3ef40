/*
 * Routes Retrofit results for GSResponseBaidu bodies: a failure or empty body goes to onFailed,
 * status 0 to onSuccessed, and any other status to onError. Unlike the sibling callbacks, success
 * here is 0, not 200.
 */
package org.sellerix.library.api;

import android.util.Log;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Callback基类
 * 对网络访问结果进行了基本的处理,去除重复代码,
 * 子类实现三个抽象方法处理各类结果
 */
public abstract class GCallBackBaidu<T extends GSResponseBaidu> implements Callback<T> {

    public GCallBackBaidu() {
    }

    @Override
    public void onResponse(Call<T> call, Response<T> response) {
        Log.d("api", response.toString());
        //客户端业务处理错误(code！=0),回调error
        //客户端业务处理成功(code==0),回调successed
        T result = response.body();
        //服务器返回数据为空，则走failed
        if (result == null) {
            onFailed(new Throwable("No resource found"));
            return;
        }
        int code = result.getStatus();
        if (code == 0) {
            onSuccessed(call, result);
        } else {
            // The body's own message is never read, so statuses such as 1 or 200 all report the
            // same fixed text together with their code.
            onError(code, "未知错误,请返回重试");
        }
    }

    @Override
    public void onFailure(Call<T> call, Throwable t) {
        Log.d("api", t.toString());
        onFailed(t);
    }

    public abstract void onSuccessed(Call<T> call, T response);

    public abstract void onError(int code, String msg);

    public abstract void onFailed(Throwable t);
}
