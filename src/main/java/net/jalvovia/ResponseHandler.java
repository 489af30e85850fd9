/*
 * Turns a connection's raw response into calls on the caller's ResultCallback. The stream is read
 * or saved to disk on the thread that ran the request, and the result is then posted to a Handler
 * on the main looper, so the callbacks run on the main thread. When the callback is null, the
 * posted work does nothing. GET results carry the raw JSON or the file, while other methods get
 * null in those places.
 */
package net.jalvovia;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import net.json.JsonUtils;

import com.jasmine.ultra.reborn.utils.LogUtils2;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

import org.json.JSONException;
import org.json.JSONObject;

import net.config.ConfigKeys;

/**
 * 回调结果
 */
public final class ResponseHandler<M> implements ResponseListener {
    public Class<M> responseClass;
    public ResultCallback<M> callback;
    /**
     * Bound to the main looper whatever thread constructs this handler.
     */
    public Handler handler = new Handler(Looper.getMainLooper());

    public ResponseHandler(Class<M> clazz, ResultCallback<M> callback){
        this.responseClass = clazz;
        this.callback = callback;
    }

    @Override
    public void onFileStream(final InputStream is, final String type, final byte[] body) {
        // The file is written on the calling thread before posting. It is null when the path
        // cannot be read from the body's JSON or the copy fails, and then no callback is made.
        final File file=saveFile(is, body);
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (callback != null && file != null) {
                    if(type.equals("GET")){
                        callback.onSuccess(null,null,file);
                    }else{
                        callback.onSuccess(null,null,null);
                    }
                }
            }

        });
    }

    @Override
    public void onStream(final InputStream is, final String type) {
        final String json = readBody(is);
        handler.post(new Runnable() {
            @Override
            public void run() {
                // readBody returns [] for an empty reply and null for a read error, so both end
                // with no callback at all, neither success nor failure.
                if (callback != null && !TextUtils.isEmpty(json) && !json.equals("[]")) {
                    if(type.equals("GET")){
                        M obj = JsonUtils.fromJson(json, responseClass);
                        callback.onSuccess(obj,json,null);
                    }else{
                        M obj = JsonUtils.fromJson(json, responseClass);
                        callback.onSuccess(obj,null,null);
                    }
                }
            }
        });
    }

    @Override
    public void onFailure(final boolean cancel,final String body) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    LogUtils2.d3("failed:" + body);
                    callback.onFailure(cancel,body);
                }
            }
        });
    }

    /**
     * 将http请求返回的stream转成字符串
     * @param is 输入流
     * @return 返回的文本
     */
    private String readBody(InputStream is) {
        // InputStreamReader uses the default charset, and readLine drops line breaks, so a reply
        // split over several lines is joined without them.
        BufferedReader bf = new BufferedReader(new InputStreamReader(is));
        String line = null;
        StringBuilder sb = new StringBuilder();
        try {
            while((line=bf.readLine())!=null){
                sb.append(line);
            }
        } catch (IOException e) {
            e.printStackTrace();
            LogUtils2.e("JsonHttpLisenter", "error:"+e.toString());
            return null;
        }finally {
            // The response stream is closed here whether or not reading succeeded.
            try {
                is.close();
            } catch (IOException e) {
                e.printStackTrace();
                LogUtils2.e("JsonHttpLisenter", "error:"+e.toString());
            }
        }
        if(TextUtils.isEmpty(sb.toString()))
            return "[]";
        else
            return sb.toString();
    }

    private File saveFile(InputStream is, byte[] body){
        File file = null;
        JSONObject json;
        FileOutputStream fos = null;
        BufferedInputStream bis = null;
        try {
            // The request body is parsed as JSON, and its ConfigKeys.FILE_PATH entry names the
            // target file, which FileOutputStream creates or overwrites.
            json = new JSONObject(new String(body));
            file = new File(json.getString(ConfigKeys.FILE_PATH));
            fos = new FileOutputStream(file);
            bis = new BufferedInputStream(is);
            byte[] buffer = new byte[1024];
            int len;
            // Copies up to 1024 bytes per read until the stream reports -1 at its end.
            while ((len = bis.read(buffer)) != -1) {
                fos.write(buffer, 0, len);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            LogUtils2.e("JsonHttpLisenter", "error:"+e.toString());
        } catch (IOException e) {
            e.printStackTrace();
            LogUtils2.e("JsonHttpLisenter", "error:"+e.toString());
            // A copy that fails part way deletes the partial file and returns null. A JSON error
            // happens before the file is opened, so the file is still null in that case.
            if (file != null) {
                file.delete();
            }
            file = null;
        } finally {
            try {
                if (is != null) {
                    is.close();
                }
                if (fos != null) {
                    fos.close();
                }
                if (bis != null) {
                    bis.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return file;
    }

}
