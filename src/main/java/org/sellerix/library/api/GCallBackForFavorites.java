/*
 * Routes Retrofit results for GResponse bodies by getStatus(): 200 reaches onFavoritesSuccessed,
 * 100 reaches onEscFavoritesSuccessed, any other status reaches onError with the body's message,
 * and a transport failure or null body reaches onFailed. Both 200 and 100 are success paths, so a
 * subclass learns which state the server reports from which method fires.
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
public abstract class GCallBackForFavorites<T extends GResponse> implements Callback<T> {

    public GCallBackForFavorites() {
    }

    @Override
    public void onResponse(Call<T> call, Response<T> response) {
        Log.d("api", response.toString());
        //收藏成功(code==200),回调FavoritesSuccessed
        //取消收藏成功(code==100),回调EscFavoritesSuccessed
        //其他情况回调error
        T result = response.body();

        //服务器返回数据为空，则走failed
        if (result == null) {
            // Retrofit leaves the body null for non-2xx HTTP replies, so those are reported here
            // as failures.
            onFailed(new Throwable("No resource found"));
            return;
        }

        int code = result.getStatus();
        if (code == 200) {
            onFavoritesSuccessed(call, result);
        } else if (code == 100) {
            onEscFavoritesSuccessed(call, result);
        } else {
            onError(code, result.getMessage());
        }
    }

    @Override
    public void onFailure(Call<T> call, Throwable t) {
        Log.d("api", t.toString());
        onFailed(t);
    }

    //收藏按钮做的结果判断
    public abstract void onFavoritesSuccessed(Call<T> call, T response);

    public abstract void onEscFavoritesSuccessed(Call<T> call, T response);

    public abstract void onError(int code, String msg);

    public abstract void onFailed(Throwable t);
}
