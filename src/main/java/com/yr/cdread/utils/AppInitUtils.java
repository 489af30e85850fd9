/*
 * Startup hook; its only step is LogUtils.initLogging.
 */
package com.yr.cdread.utils;

/**
 * 启动时的基础设置。
 */
public class AppInitUtils {

    /**
     * 按设置打开或关闭日志输出。
     */
    public static void init() {
        LogUtils.initLogging();
    }
}
