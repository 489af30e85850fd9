/*
 * Forces early loading of UrlRouter so that its static route setup runs at startup.
 */
package com.yr.cdread.navigation;

/**
 * 应用内链接的路由表。
 */
public class RouteTable {

    /**
     * 启动时加载 {@link UrlRouter}，让它的路由表在首次打开链接前就已建好。
     */
    public static void init() {
        try {
            // Passing true for initialize runs UrlRouter's static initializers now instead of on
            // first use.
            Class.forName(UrlRouter.class.getName(), true, RouteTable.class.getClassLoader());
        } catch (ClassNotFoundException e) {
            // A missing class is unrecoverable here, so it is rethrown unchecked.
            throw new IllegalStateException(e);
        }
    }
}
