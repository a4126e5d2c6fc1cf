/*
 * Holds one call's parameters and turns them into a URL-encoded query string or an OkHttp request
 * body. Values are stored as strings in the order the put calls happened, and both the query and
 * the form keep that order. toRequestBody builds a plain form when no file was added, and a
 * multipart form otherwise.
 */
package com.torravel.foreign.domain.api;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

/**
 * The parameters of one call: sent as the query string for GET, as a form (or a multipart body
 * when a file is added) for POST and PUT. Null values are left out.
 */
public class RequestParams {

    /**
     * A LinkedHashMap keeps insertion order; putting a key a second time replaces its value but
     * keeps the key's first position.
     */
    private final Map<String, String> params = new LinkedHashMap<>();
    private final Map<String, File> files = new LinkedHashMap<>();

    public RequestParams put(String key, Object value) {
        if (key != null && value != null) {
            // String.valueOf turns 42 into "42" and true into "true", so any object is sent as its
            // toString text.
            params.put(key, String.valueOf(value));
        }
        return this;
    }

    public RequestParams putFile(String key, File file) {
        if (key != null && file != null) {
            files.put(key, file);
        }
        return this;
    }

    public String get(String key) {
        return params.get(key);
    }

    public String toQueryString() {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> e : params.entrySet()) {
            // The separator goes before every pair but the first: put("a", 1).put("b", "x y")
            // gives "a=1&b=x+y", since URLEncoder writes a space as "+".
            if (sb.length() > 0) sb.append('&');
            sb.append(encode(e.getKey())).append('=').append(encode(e.getValue()));
        }
        return sb.toString();
    }

    public RequestBody toRequestBody() {
        if (files.isEmpty()) {
            FormBody.Builder form = new FormBody.Builder();
            for (Map.Entry<String, String> e : params.entrySet()) {
                form.add(e.getKey(), e.getValue());
            }
            return form.build();
        }
        // With one file or more, the whole body is multipart. Text parts are added first, then one
        // part per file.
        MultipartBody.Builder multipart = new MultipartBody.Builder().setType(MultipartBody.FORM);
        for (Map.Entry<String, String> e : params.entrySet()) {
            multipart.addFormDataPart(e.getKey(), e.getValue());
        }
        for (Map.Entry<String, File> e : files.entrySet()) {
            // Each file part carries the file's own name and the generic binary type, so the
            // server gets no more specific content type.
            multipart.addFormDataPart(e.getKey(), e.getValue().getName(),
                    RequestBody.create(MediaType.parse("application/octet-stream"), e.getValue()));
        }
        return multipart.build();
    }

    public RequestBody buildRequestBody() {
        return toRequestBody();
    }

    @Override
    public String toString() {
        return toQueryString();
    }

    private static String encode(String s) {
        try {
            return URLEncoder.encode(s, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return s;
        }
    }
}
