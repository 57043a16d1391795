package com.lidroid.xutils.exception;

/**
 * Stand-in for xUtils 2's HttpException, written from the project's callers: the failure that
 * HttpUtils hands to RequestCallBack.onFailure (an I/O error, or an HTTP status of 300 or more).
 */
public class HttpException extends Exception {

    private int exceptionCode;

    public HttpException(Throwable cause) {
        super(cause.getMessage(), cause);
    }

    public HttpException(int exceptionCode, String message) {
        super(message);
        this.exceptionCode = exceptionCode;
    }

    /** The HTTP status, or 0 when no reply came. */
    public int getExceptionCode() {
        return exceptionCode;
    }
}
