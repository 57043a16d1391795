package com.lidroid.xutils.http;

import org.apache.http.NameValuePair;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for xUtils 2's RequestParams, written from the project's callers: body parameters
 * sent form-encoded (UTF-8) in the order they were added.
 */
public class RequestParams {

    private final List<NameValuePair> bodyParams = new ArrayList<NameValuePair>();

    public void addBodyParameter(List<NameValuePair> nameValuePairs) {
        bodyParams.addAll(nameValuePairs);
    }

    /** The form-encoded body, e.g. {@code a=1&b=x%20y}. */
    public String toFormBody() throws UnsupportedEncodingException {
        StringBuilder body = new StringBuilder();
        for (NameValuePair pair : bodyParams) {
            if (body.length() > 0) {
                body.append('&');
            }
            body.append(URLEncoder.encode(pair.getName(), "UTF-8")).append('=')
                    .append(URLEncoder.encode(pair.getValue(), "UTF-8"));
        }
        return body.toString();
    }
}
