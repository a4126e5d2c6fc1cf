/*
 * Wraps another request body so that writing it reports progress. Content type and length come
 * from the wrapped body. writeTo sends the wrapped body's bytes through a counting sink, which
 * calls the listener after each chunk with the running count and the total.
 */
package com.torravel.foreign.domain.api.http.progress.body;

import com.torravel.foreign.domain.fitbit.progress.listener.ProgressListener;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okio.Buffer;
import okio.BufferedSink;
import okio.ForwardingSink;
import okio.Okio;
import okio.Sink;

/**
 * Wraps a request body and reports to the listener how many bytes of it have been written.
 */
public class ProgressRequestBody extends RequestBody {

    private final RequestBody requestBody;
    private final ProgressListener progressListener;

    public ProgressRequestBody(RequestBody requestBody, ProgressListener progressListener) {
        this.requestBody = requestBody;
        this.progressListener = progressListener;
    }

    @Override
    public MediaType contentType() {
        return requestBody.contentType();
    }

    @Override
    public long contentLength() throws IOException {
        return requestBody.contentLength();
    }

    @Override
    public void writeTo(BufferedSink sink) throws IOException {
        // The total is read once, before any bytes are written. If the wrapped body reports -1
        // (unknown length), the done flag passed below is never true.
        final long total = contentLength();
        Sink counting = new ForwardingSink(sink) {
            long written = 0L;

            @Override
            public void write(Buffer source, long byteCount) throws IOException {
                super.write(source, byteCount);
                written += byteCount;
                if (progressListener != null) {
                    // The third argument is true only when the running count equals the total. For
                    // a 1000-byte body written as 600 and 400, the calls are (600, 1000, false)
                    // and (1000, 1000, true).
                    progressListener.onProgress(written, total, written == total);
                }
            }
        };
        BufferedSink buffered = Okio.buffer(counting);
        requestBody.writeTo(buffered);
        // Bytes still held in the buffer would not reach the counting sink without this flush, and
        // the final progress call would be missed.
        buffered.flush();
    }
}
