package com.yr.cdread.utils.download;

/**
 * 下载失败的原因。
 */
public enum DownloadError {
    /** 连接或读取失败 */
    NETWORK,
    /** 服务器返回了非成功的状态码 */
    HTTP,
    /** 写文件失败 */
    STORAGE,
    /** 下载的文件与给定的 MD5 不符 */
    CHECKSUM
}
