/*
 * Downloads one URL to a file with OkHttp and reports progress and the result to a
 * DownloadCallback on OkHttp's callback thread. download first checks the existing target, then
 * registers the Call in a concurrent map keyed by URL, so a second request for the same URL is
 * dropped. The enqueued callback streams the body through save into a ".download" temp file,
 * checks the MD5 and renames the file over the target; finish then removes the map entry. cancel
 * removes and cancels the Call, and a canceled call delivers no completion or error.
 */
package com.yr.cdread.utils.download;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.yr.cdread.utils.DigestUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * 小文件下载器（安装包等）：同一地址同时只下载一份，先写临时文件，完成并校验后再改成目标文件名。
 */
public class DownloadManager2 {
    private static final String TAG = "DownloadManager2";
    private static final DownloadManager2 INSTANCE = new DownloadManager2();

    /**
     * Every request passes through ServerUrlInterceptor; a read that stalls for 60 seconds fails
     * the call with an IOException.
     */
    private final OkHttpClient client = new OkHttpClient.Builder()
            .addInterceptor(new com.yr.cdread.network.ServerUrlInterceptor())
            .connectTimeout(20, TimeUnit.SECONDS)
            .readTimeout(60, TimeUnit.SECONDS)
            .build();
    /**
     * Maps a URL to its in-flight Call; an entry exists only from registration until finish or
     * cancel removes it.
     */
    private final Map<String, Call> calls = new ConcurrentHashMap<>();

    private DownloadManager2() {
    }

    public static DownloadManager2 getInstance() {
        return INSTANCE;
    }

    /**
     * 下载 url 到 dir/fileName。useCache 为 true 且目标文件已在、与 md5 相符（md5 为空时只看文件在不在）时，
     * 不再下载，直接回调 {@link DownloadCallback#onComplete(String, File)}。md5 不为空时下载完要校验。
     * 该地址正在下载时不再重复开始。context 与 title 是调用方接口所带，这个下载器不显示通知，不用它们。
     */
    public void download(Context context, String url, String dir, String fileName, boolean useCache,
                         String md5, String title, DownloadCallback callback) {
        final File target = new File(dir, fileName);
        // With an empty md5, any existing file counts as a hit; this callback runs synchronously
        // on the caller's thread.
        if (useCache && target.isFile() && matches(target, md5)) {
            callback.onComplete(url, target);
            return;
        }
        final Request request;
        try {
            // A malformed URL makes the builder throw IllegalArgumentException, which is reported
            // as NETWORK instead of propagating.
            request = new Request.Builder().url(url).build();
        } catch (IllegalArgumentException e) {
            callback.onError(url, DownloadError.NETWORK);
            return;
        }
        final Call call = client.newCall(request);
        // putIfAbsent makes the duplicate check atomic; for a duplicate, the new Call is never
        // enqueued and its callback is never invoked.
        if (calls.putIfAbsent(url, call) != null) {
            Log.i(TAG, "already downloading " + url);
            return;
        }
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call c, IOException e) {
                // The entry is removed before the callback runs, so the callback can start a new
                // download of the same URL.
                finish(url, call);
                if (!c.isCanceled()) {
                    callback.onError(url, DownloadError.NETWORK);
                }
            }

            @Override
            public void onResponse(Call c, Response response) {
                // save runs before finish, so the URL stays registered while the body is written
                // and duplicates are still rejected.
                DownloadError error = save(url, response, target, md5, callback);
                finish(url, call);
                if (c.isCanceled()) {
                    return;
                }
                if (error == null) {
                    callback.onComplete(url, target.getAbsolutePath());
                } else {
                    callback.onError(url, error);
                }
            }
        });
    }

    /**
     * 取消 url 的下载；已取消的下载不再回调。
     */
    public void cancel(String url) {
        Call call = calls.remove(url);
        if (call != null) {
            call.cancel();
        }
    }

    private void finish(String url, Call call) {
        // The two-argument remove deletes the entry only if it still maps to this Call, so a newer
        // download registered after a cancel keeps its entry.
        calls.remove(url, call);
    }

    /**
     * 把响应写到 target；成功时为 null，否则为失败原因。
     */
    private DownloadError save(String url, Response response, File target, String md5, DownloadCallback callback) {
        try (Response r = response) {
            ResponseBody body = r.body();
            if (!r.isSuccessful() || body == null) {
                return DownloadError.HTTP;
            }
            File parent = target.getParentFile();
            if (parent != null && !parent.isDirectory() && !parent.mkdirs()) {
                return DownloadError.STORAGE;
            }
            File temp = new File(target.getAbsolutePath() + ".download");
            // contentLength is -1 when the length is unknown, so progress is reported only when
            // total > 0.
            long total = body.contentLength();
            try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(temp)) {
                byte[] buffer = new byte[16 * 1024];
                long current = 0;
                int lastPercent = -1;
                int read;
                while ((read = in.read(buffer)) != -1) {
                    out.write(buffer, 0, read);
                    current += read;
                    if (total > 0) {
                        // Progress fires once per whole-percent change: with total 10,000,000 and
                        // full 16384-byte reads, the percent rises every six or seven reads,
                        // giving 101 calls instead of about 611.
                        int percent = (int) (current * 100 / total);
                        if (percent != lastPercent) {
                            lastPercent = percent;
                            callback.onProgress(url, current, total);
                        }
                    }
                }
            } catch (IOException e) {
                temp.delete();
                // Here FileNotFoundException can only come from opening the temp file, so it maps
                // to STORAGE; any other IOException, from reading or writing, maps to NETWORK.
                return e instanceof FileNotFoundException ? DownloadError.STORAGE : DownloadError.NETWORK;
            }
            if (!matches(temp, md5)) {
                temp.delete();
                return DownloadError.CHECKSUM;
            }
            // && binds tighter than ||, so this fails when an existing target cannot be deleted or
            // when the rename fails; either way the temp file is removed.
            if (target.exists() && !target.delete() || !temp.renameTo(target)) {
                temp.delete();
                return DownloadError.STORAGE;
            }
            return null;
        }
    }

    private static boolean matches(File file, String md5) {
        return TextUtils.isEmpty(md5) || md5.equalsIgnoreCase(DigestUtils.md5OfFile(file));
    }
}
