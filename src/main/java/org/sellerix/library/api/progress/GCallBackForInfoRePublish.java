/*
 * Routes Retrofit results for GResponse bodies by getStatus(): 200 reaches onSuccessed, 112
 * reaches onTimeShort, any other status reaches onError with the body's message, and a transport
 * failure or null body reaches onFailed. Subclasses must implement all four methods, since each
 * path calls exactly one of them.
 */
package org.sellerix.library.api.progress;

import android.util.Log;

import org.sellerix.library.api.GResponse;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Callback基类
 * 对网络访问结果进行了基本的处理,去除重复代码,
 * 子类实现四个抽象方法处理各类结果
 */
public abstract class GCallBackForInfoRePublish<T extends GResponse> implements Callback<T> {

    public GCallBackForInfoRePublish() {
    }

    @Override
    public void onResponse(Call<T> call, Response<T> response) {
        Log.d("api", response.toString());
        //客户端业务处理成功(code==200),回调successed
        //重复发布间隔过短(code==112),回调TimeShort
        //其他情况回调error
        T result = response.body();

        //服务器返回数据为空，则走failed
        if (result == null) {
            // Non-2xx HTTP replies leave Retrofit's body() null, so they arrive here and never in
            // onError.
            onFailed(new Throwable("No resource found"));
            return;
        }

        int code = result.getStatus();
        if (code == 200) {
            onSuccessed(call, result);
        } else if (code == 112) {
            onTimeShort(call, result);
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

    //重复发布间隔时间过短
    public abstract void onTimeShort(Call<T> call, T response);

    public abstract void onError(int code, String msg);

    public abstract void onFailed(Throwable t);
}
