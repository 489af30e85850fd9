/*
 * Holds a request parameter key name; the class cannot be instantiated.
 */
package net.config;

/**
 * 请求参数里的键名。
 */
public final class ConfigKeys {
    /** 下载请求体中保存文件的路径 */
    public static final String FILE_PATH = "file_path";

    private ConfigKeys() {
    }
}
