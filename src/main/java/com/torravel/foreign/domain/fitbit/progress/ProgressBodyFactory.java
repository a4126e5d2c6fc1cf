/*
 * Wraps an OkHttp RequestBody and a ProgressListener into a new ProgressRequestBody by passing
 * both to its constructor.
 */
package com.torravel.foreign.domain.fitbit.progress;

import com.torravel.foreign.domain.api.http.progress.body.ProgressRequestBody;
import com.torravel.foreign.domain.fitbit.progress.listener.ProgressListener;

import okhttp3.RequestBody;

/**
 * 进度条包装工厂
 */
public class ProgressBodyFactory {

    public static ProgressRequestBody create(RequestBody requestBody, ProgressListener progressListener) {
        return new ProgressRequestBody(requestBody, progressListener);
    }


}
