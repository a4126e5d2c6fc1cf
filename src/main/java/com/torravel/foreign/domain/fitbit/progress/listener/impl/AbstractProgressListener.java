/*
 * Turns each onProgress call, from whatever thread makes it, into messages for a Handler bound to
 * the main looper, so subclasses receive onStart, onUpdate and onComplete on the main thread. The
 * first call posts a start message before its update. A call with done true posts a complete
 * message after its update, so callbacks arrive as start, updates, then complete. Subclasses must
 * implement onUpdate, and the other callbacks do nothing by default.
 */
package com.torravel.foreign.domain.fitbit.progress.listener.impl;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.torravel.foreign.domain.fitbit.progress.listener.ProgressListener;
import com.torravel.foreign.domain.api.http.progress.model.ProgressEvent;

import java.lang.ref.WeakReference;

/**
 * 抽象进度条更新监听器,有事件更新回调
 */
public abstract class AbstractProgressListener implements ProgressListener {

    /**
     * Bound to the main looper explicitly, so the listener may be constructed on any thread.
     */
    private final Handler handler;

    /**
     * Never reset, so an instance posts a start message only on its first onProgress call, and a
     * second transfer that reuses it gets no onStart.
     */
    private boolean started = false;

    public AbstractProgressListener() {
        this.handler = new ProgressHandler(Looper.getMainLooper(), this);
    }

    @Override
    public void onProgress(long bytesRead, long contentLength, boolean done) {

        // Example: a single call with done true posts start, update and complete, and all three
        // carry the same values.
        if (!started) {
            started = true;
            // The handler reads these messages later on the main thread, so the values are
            // captured now in a ProgressEvent.
            Message startMsg = Message.obtain();
            startMsg.obj = new ProgressEvent(bytesRead, contentLength, done);
            startMsg.what = 2;
            handler.sendMessage(startMsg);
        }

        Message message = Message.obtain();
        message.obj = new ProgressEvent(bytesRead, contentLength, done);
        message.what = 1;
        handler.sendMessage(message);
        if (done) {
            Message endMsg = Message.obtain();
            endMsg.obj = new ProgressEvent(bytesRead, contentLength, done);
            endMsg.what = 3;
            handler.sendMessage(endMsg);
        }

    }

    /**
     * 异常情况回调,缺省
     *
     * @param bytesRead     已经读取的数据
     * @param contentLength 上传进度读取到的长度
     * @param done          上传传输是否完毕
     */
    public void onError(long bytesRead, long contentLength, boolean done) {

    }

    /**
     * 开始回调,缺省
     *
     * @param bytesRead     已经读取的数据
     * @param contentLength 上传进度读取到的长度
     * @param done          上传传输是否完毕
     */
    public void onStart(long bytesRead, long contentLength, boolean done) {

    }

    /**
     * 进行中回调
     *
     * @param bytesRead     已经读取的数据
     * @param contentLength 上传进度读取到的长度
     * @param done          上传传输是否完毕
     */
    public abstract void onUpdate(long bytesRead, long contentLength, boolean done);

    /**
     * 结束回调,缺省
     *
     * @param bytesRead     已经读取的数据
     * @param contentLength 上传进度读取到的长度
     * @param done          上传传输是否完毕
     */
    public void onComplete(long bytesRead, long contentLength, boolean done) {

    }


    // Delivers progress events to the listener on the main thread: 1 = update, 2 = start, 3 = complete, 5 = error
    private static class ProgressHandler extends Handler {
        /**
         * Weak, so pending messages do not keep the listener alive. Once the listener has been
         * collected, queued events are dropped without a callback.
         */
        private final WeakReference<AbstractProgressListener> listenerRef;

        public ProgressHandler(Looper looper, AbstractProgressListener iProgressListener) {
            super(looper);
            listenerRef = new WeakReference<>(iProgressListener);
        }

        @Override
        public void handleMessage(Message msg) {
            // Codes with no case here fall through to the base Handler, whose handleMessage does
            // nothing.
            switch (msg.what) {
                case 1:
                    AbstractProgressListener updateListener = listenerRef.get();
                    if (updateListener != null) {
                        // The cast relies on every message for this handler carrying a
                        // ProgressEvent as obj.
                        ProgressEvent progressEvent = (ProgressEvent) msg.obj;
                        updateListener.onUpdate(progressEvent.getBytesRead(), progressEvent.getContentLength(), progressEvent.isDone());
                    }
                    break;
                case 2:
                    AbstractProgressListener startListener = listenerRef.get();
                    if (startListener != null) {
                        ProgressEvent progressEvent = (ProgressEvent) msg.obj;
                        startListener.onStart(progressEvent.getBytesRead(), progressEvent.getContentLength(), progressEvent.isDone());
                    }
                    break;
                case 3:
                    AbstractProgressListener finishListener = listenerRef.get();
                    if (finishListener != null) {
                        ProgressEvent progressEvent = (ProgressEvent) msg.obj;
                        finishListener.onComplete(progressEvent.getBytesRead(), progressEvent.getContentLength(), progressEvent.isDone());
                    }
                    break;
                case 5:
                    AbstractProgressListener errorListener = listenerRef.get();
                    if (errorListener != null) {
                        ProgressEvent progressEvent = (ProgressEvent) msg.obj;
                        errorListener.onError(progressEvent.getBytesRead(), progressEvent.getContentLength(), progressEvent.isDone());
                    }
                    break;
                default:
                    super.handleMessage(msg);
            }
        }
    }



}
