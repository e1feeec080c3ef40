package org.sellerix.library.api.progress;

/**
 * 上传文件回掉接口
 */
public interface ProgressListener {
    /**
     * Reports bytes read so far out of contentLength; done marks completion.
     */
    void onProgress(long contentLength, long bytesRead,
                    boolean done);
}
