/*
 * Turns a Retrofit callback into three outcomes for subclasses: a transport failure or an empty
 * body goes to onFailed, a body whose getStatus() is 200 goes to onSuccessed, and any other status
 * goes to onError with the body's getMessage().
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
public abstract class GCallBack<T extends GResponse> implements Callback<T> {

    public GCallBack() {
    }

    @Override
    public void onResponse(Call<T> call, Response<T> response) {
        Log.d("api", response.toString());
        //客户端业务处理错误(code！=200),回调error
        //客户端业务处理成功(code==200),回调successed
        T result = response.body();

        //服务器返回数据为空，则走failed
        if (result == null) {
            // Retrofit leaves body() null for non-2xx HTTP replies, so a 404 or 500 arrives here
            // rather than in onError.
            onFailed(new Throwable("No resource found"));
            return;
        }

        int code = result.getStatus();
        if (code == 200) {
            onSuccessed(call, result);
        } else {
            onError(code, result.getMessage());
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
