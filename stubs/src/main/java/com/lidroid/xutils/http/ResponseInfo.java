package com.lidroid.xutils.http;

/**
 * Stand-in for xUtils 2's ResponseInfo, written from the project's callers: the reply handed to
 * RequestCallBack.onSuccess, its body in {@code result} (a String, or the File of a download).
 */
public class ResponseInfo<T> {

    public final T result;

    public ResponseInfo(T result) {
        this.result = result;
    }
}
