// Stand-in for the AndroidVideoCache library (com.danikula.videocache), which no package registry
// serves. It runs no local caching proxy: the proxy URL is the original URL, so videos play
// straight from the network.
package com.danikula.videocache;

import android.content.Context;

public class HttpProxyCacheServer {

    public HttpProxyCacheServer(Context context) {
    }

    public String getProxyUrl(String url) {
        return url;
    }
}
