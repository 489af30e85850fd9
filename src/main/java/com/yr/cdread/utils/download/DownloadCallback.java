package com.yr.cdread.utils.download;

import java.io.File;

/**
 * 下载结果回调，在下载线程上调用。
 */
public interface DownloadCallback {

    /**
     * 已下载 current 字节，共 total 字节（total 只在服务器给出长度时回调）。
     */
    void onProgress(String sourceUrl, long current, long total);

    /**
     * 下载完成，文件在 filePath。
     */
    void onComplete(String sourceUrl, String filePath);

    /**
     * 目标位置已有校验一致的文件，未重新下载。
     */
    void onComplete(String sourceUrl, File cacheFile);

    void onError(String sourceUrl, DownloadError error);
}
