package com.lidroid.xutils.http.client;

/**
 * Stand-in for xUtils 2's HttpRequest, written from the project's callers: only its HttpMethod
 * enum, with the methods the project sends.
 */
public class HttpRequest {

    /**
     * Only GET and POST, while xUtils also lists PUT, DELETE, HEAD and others.
     */
    public enum HttpMethod {
        GET, POST
    }
}
