/*
 * Holds the app's storage paths and resolves the server root address. The getters use a switched
 * root when one is set, else the system property or the built-in default. Cache paths are built
 * once when the class loads, in declaration order, so each one can use the one above it.
 * toServerUrl always targets the configured root, never a switched one.
 */
package com.yr.cdread;

import android.os.Environment;
import android.text.TextUtils;

import java.net.URI;
import java.net.URISyntaxException;
import java.util.Locale;

/**
 * 服务器地址与缓存目录。
 * 六个接口地址都取同一个根地址：系统属性 app.server.url 有值时用它，否则用默认根地址；
 * switchDomain 换成备用域名后六个地址一起改变，resetUrls 恢复。
 */
public class UrlConfig {

    /** 给出服务器根地址的系统属性 */
    public static final String SERVER_URL_PROPERTY = "app.server.url";

    /** 未设置时的根地址：本机的替身服务器（其默认端口 8080） */
    private static final String DEFAULT_SERVER_URL = "http://127.0.0.1:8080/";

    /** 应用在外部存储上的缓存根目录（无结尾分隔符）；各类缓存都在其下 */
    public static final String cacheRootDir = storageDir(false) + "/Android/data/com.yr.cdread/cache";
    /** 同一目录，带结尾分隔符，调用方直接拼接文件名 */
    public static final String cacheDir = cacheRootDir + "/";
    public static final String okhttpCacheDir = cacheDir + "okhttp";
    public static final String textCacheDir = cacheDir + "text";
    public static final String webviewCacheDir = cacheDir + "webview";
    /** 保存到相册的图片目录 */
    public static final String pictureDir = storageDir(true);

    /** 切换后的根地址；为 null 时用配置的根地址 */
    private static volatile String switchedUrl;

    public static String getApiUrl() {
        return currentUrl();
    }

    public static String getNaupUrl() {
        return currentUrl();
    }

    public static String getAdUrl() {
        return currentUrl();
    }

    public static String getContentUrl() {
        return currentUrl();
    }

    public static String getReportUrl() {
        return currentUrl();
    }

    public static String getLoginReportUrl() {
        return currentUrl();
    }

    /**
     * 改用备用域名。domain 可以是 host[:port]，也可以已带 http(s):// 前缀。
     */
    public static void switchDomain(String domain, boolean https) {
        if (TextUtils.isEmpty(domain)) {
            return;
        }
        String url = domain.trim();
        if (!url.startsWith("http://") && !url.startsWith("https://")) {
            url = (https ? "https://" : "http://") + url;
        }
        switchedUrl = withTrailingSlash(url);
    }

    /**
     * 恢复配置的根地址。
     */
    public static void resetUrls() {
        switchedUrl = null;
    }

    /**
     * 配置的根地址（不受 switchDomain 影响），以 / 结尾。
     */
    public static String getServerUrl() {
        String url = System.getProperty(SERVER_URL_PROPERTY);
        // A blank property counts as unset. The chosen value is trimmed and given a trailing
        // slash, so callers can append paths directly.
        if (url == null || url.trim().isEmpty()) {
            url = DEFAULT_SERVER_URL;
        }
        return withTrailingSlash(url.trim());
    }

    /**
     * 把 http(s)://xxx.example[:port]/path 这样的绝对地址改指向配置的根地址，保留路径、查询和锚点；
     * 其他地址原样返回。供网络拦截器使用。
     */
    public static String toServerUrl(String url) {
        if (url == null) {
            return null;
        }
        URI uri;
        try {
            uri = new URI(url);
        } catch (URISyntaxException e) {
            return url;
        }
        String scheme = uri.getScheme();
        String host = uri.getHost();
        // Only http or https links, with the scheme in any case and a host ending in .example, are
        // rewritten. Relative links have no scheme, and unparsable ones are returned as given.
        if (scheme == null || host == null
                || !("http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme))
                || !host.toLowerCase(Locale.ROOT).endsWith(".example")) {
            return url;
        }
        String root = getServerUrl();
        StringBuilder sb = new StringBuilder(root.substring(0, root.length() - 1));
        String path = uri.getRawPath();
        sb.append(path == null || path.isEmpty() ? "/" : path);
        if (uri.getRawQuery() != null) {
            sb.append('?').append(uri.getRawQuery());
        }
        if (uri.getRawFragment() != null) {
            sb.append('#').append(uri.getRawFragment());
        }
        return sb.toString();
    }

    /**
     * 外部存储根目录，或公共的图片目录。在 Android 之外（纯 JVM 单元测试）取不到时退回系统临时目录，
     * 这样只用到地址的代码也能加载本类。
     */
    private static String storageDir(boolean pictures) {
        try {
            return (pictures ? Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES)
                    : Environment.getExternalStorageDirectory()).getAbsolutePath();
        } catch (RuntimeException | LinkageError e) {
            String tmp = System.getProperty("java.io.tmpdir");
            return pictures ? tmp + "/Pictures" : tmp;
        }
    }

    private static String currentUrl() {
        // switchedUrl is read once into a local, so a resetUrls on another thread between the
        // check and the return cannot make this return null.
        String url = switchedUrl;
        return url != null ? url : getServerUrl();
    }

    private static String withTrailingSlash(String url) {
        return url.endsWith("/") ? url : url + "/";
    }
}
