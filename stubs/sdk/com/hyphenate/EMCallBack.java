package com.hyphenate;

/** Stand-in for the Hyphenate chat SDK's callback (not served by any registry): the outcome of a login. */
public interface EMCallBack {
    void onSuccess();

    void onError(int code, String error);

    void onProgress(int progress, String status);
}
