/*
 * Routes Retrofit results for GSResponse2 bodies into four outcomes by getCode(): code 200 goes to
 * onSuccessed, code 100 goes to onESCSuccessed, other codes go to onError with the body's message,
 * and a transport failure or null body goes to onFailed.
 */
package org.sellerix.library.api;

import android.util.Log;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Callback基类
 * 对网络访问结果进行了基本的处理,去除重复代码,
 * 子类实现四个抽象方法处理各类结果
 */
public abstract class GCallBackForAttention<T extends GSResponse2> implements Callback<T> {

    public GCallBackForAttention() {
    }

    @Override
    public void onResponse(Call<T> call, Response<T> response) {
        Log.d("api", response.toString());
        //客户端业务处理成功(code==200),回调successed
        //取消成功(code==100),回调ESCSuccessed
        //其他情况回调error
        T result = response.body();
        //服务器返回数据为空，则走failed
        if (result == null) {
            // Retrofit gives a null body for non-2xx HTTP replies, so those land here too.
            onFailed(new Throwable("No resource found"));
            return;
        }
        int code = result.getCode();
        if (code == 200) {
            onSuccessed(call, result);
        } else if (code == 100) {
            // Only an exact 100 takes this path; 101 or 201 fall through to onError.
            onESCSuccessed(call, result);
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
    public abstract void onESCSuccessed(Call<T> call, T response);

    public abstract void onError(int code, String msg);

    public abstract void onFailed(Throwable t);
}
