/*
 * Performs one blocking HTTP request using the url, method, body and flags set before execute, and
 * reports the outcome to its ResponseListener. A 200 reply's stream goes to onStream, or to
 * onFileStream when returnBytes is set. Replies of 400 and 403 go to onFailure with fixed
 * messages. Every other status and any exception also reports onFailure and then throws, which is
 * what makes HttpTask schedule a retry.
 */
package net.jalvovia;

import com.jasmine.ultra.reborn.utils.LogUtils2;

import java.io.BufferedOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSocketFactory;

import ssl.SslSocketFactoryHolder;

/**
 * http相关具体的处理类
 */
public final class HttpConnectionImpl implements HttpConnection {
    public String url;
    public String method;
    public HttpURLConnection connection;
    public ResponseListener listener;
    public byte[] body;
    public boolean returnBytes;
    public SSLSocketFactory sslSocketFactory;

    @Override
    public void setUrl(String url) {
        this.url = url;
    }

    @Override
    public void setListener(ResponseListener listener) {
        this.listener = listener;
    }

    @Override
    public void setMethod(String method) {
        this.method = method;
    }

    @Override
    public void setReturnBytes(boolean returnByte) {
        this.returnBytes = returnByte;
    }

    @Override
    public void setBody(byte[] body) {
        this.body = body;
    }

    @Override
    public void execute() {
        try {
            URL url1 = new URL(url);
            // The scheme test is a case-sensitive prefix check. The socket factory is fetched once
            // from SslSocketFactoryHolder and kept in this instance for later executions.
            if(url.startsWith("https")){
                connection = (HttpsURLConnection) url1.openConnection();
                if(sslSocketFactory == null)
                    sslSocketFactory = SslSocketFactoryHolder.getInstance().getSocketFactory();
                ((HttpsURLConnection)connection).setSSLSocketFactory(sslSocketFactory);
            }else{
                connection = (HttpURLConnection)url1.openConnection();
            }

            connection.setRequestMethod(method);
            connection.setConnectTimeout(10000);
            connection.setUseCaches(false);
            connection.setInstanceFollowRedirects(true);//重定向
            connection.setReadTimeout(6000);
            connection.setDoInput(true);
            // Only POST writes a body, streamed in chunks with a JSON content type. The stream is
            // flushed and closed before connect.
            if(method.equals("POST")){
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", "application/json; charset=UTF-8");
                connection.setRequestProperty("Connection", "Keep-Alive");
                connection.setChunkedStreamingMode(0);
                OutputStream ous = connection.getOutputStream();
                BufferedOutputStream bos = new BufferedOutputStream(ous);
                if(body!=null){
                    bos.write(body);
                }
                bos.flush();
                ous.close();
                bos.close();
            }
            connection.connect();
            // Statuses 400 and 403 return normally, so they are not retried; the 403 case passes
            // cancel as true.
            switch(connection.getResponseCode()){
                case 200:
                    InputStream is=connection.getInputStream();

                    if(returnBytes){
                        listener.onFileStream(is, method, body);
                    }else
                        listener.onStream(is, method);
                    break;
                case 400:
                    listener.onFailure(false,"PARAM_ERROR");
                    break;
                case 403:
                    listener.onFailure(true,"TRANSFINITE_ERROR");
                    break;
                default:
                    throw new RuntimeException("请求失败");
            }
        } catch (Exception e) {
            LogUtils2.e3(e.toString());
            listener.onFailure(false,"请求失败" + e.toString());
            throw new RuntimeException("请求失败");
        }finally {
            connection.disconnect();
        }
    }
}
