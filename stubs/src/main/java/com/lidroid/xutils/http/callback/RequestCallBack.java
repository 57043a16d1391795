package com.lidroid.xutils.http.callback;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;

/**
 * Stand-in for xUtils 2's RequestCallBack, written from the project's callers: HttpUtils calls
 * exactly one of these on the main thread when a request ends.
 */
public abstract class RequestCallBack<T> {

    /**
     * Unlike xUtils, which also has onStart, onLoading and onCancelled hooks, this stub offers
     * only these two.
     */
    public abstract void onSuccess(ResponseInfo<T> responseInfo);

    public abstract void onFailure(HttpException error, String msg);
}
