package com.torravel.foreign.domain.api.http.progress.model;

/**
 * One progress report of an upload: bytes sent so far, the total, and whether it has finished.
 */
public class ProgressEvent {

    private final long bytesRead;
    private final long contentLength;
    private final boolean done;

    public ProgressEvent(long bytesRead, long contentLength, boolean done) {
        this.bytesRead = bytesRead;
        this.contentLength = contentLength;
        this.done = done;
    }

    public long getBytesRead() {
        return bytesRead;
    }

    public long getContentLength() {
        return contentLength;
    }

    public boolean isDone() {
        return done;
    }
}
