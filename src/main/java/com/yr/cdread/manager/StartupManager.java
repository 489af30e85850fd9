/*
 * Prepares networking at startup by having NetClients set up its clients.
 */
package com.yr.cdread.manager;

import com.yr.cdread.network.NetClients;

/**
 * 启动时的网络准备。
 */
public class StartupManager {

    /**
     * 建好响应缓存和各个网络客户端。
     */
    public static void init() {
        NetClients.initClients();
    }
}
