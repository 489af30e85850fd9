package com.yr.cdread;

/**
 * 应用常量。
 */
public class AppConstants {

    /** 扫描本地书籍时跳过的目录：应用自己的缓存目录 */
    public static final String excludedDir = UrlConfig.cacheRootDir;
}
