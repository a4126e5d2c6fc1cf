package com.torravel.foreign.domain.fitbit.progress.listener;

/**
 * okhttp进度条回调接口
 */
public interface ProgressListener {

    /**
     * 更新回调
     *
     * @param bytesRead     已经读取的数据
     * @param contentLength 上传进度读取到的长度
     * @param done          上传传输是否完毕
     */
    void onProgress(long bytesRead, long contentLength, boolean done);

}
