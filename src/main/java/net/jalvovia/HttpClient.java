/*
 * Builds HTTP requests and queues them. Each entry point wires a new connection, a ResponseHandler
 * that turns the reply into the caller's type, and an HttpTask, then hands the task to the shared
 * TaskExecutor and returns at once. Results reach the ResultCallback later, from the handler. GET
 * flattens the parameter object's fields into the query string, POST sends the object as a JSON
 * body, and download saves the reply to a file.
 */
package net.jalvovia;

import com.jasmine.ultra.reborn.utils.LogUtils2;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public final class HttpClient {

    /**
     * Appends each entry as key=value& after a ?, then drops the last character. For example, url
     * a with {x=1} gives a?x=1&, trimmed to a?x=1, while an empty map trims the ? itself and
     * returns a. Entry order follows the HashMap, and only spaces are escaped, as %20.
     */
    public static String buildUrl(String url, HashMap<String, String> map){
        StringBuilder sb=new StringBuilder();
        sb.append(url);
        sb.append("?");
        Set<Map.Entry<String, String>> es = map.entrySet();
        for(Map.Entry<String, String> e :
            es){
            String key=e.getKey();
            String value=e.getValue();
            sb.append(key);
            sb.append("=");
            sb.append(value);
            sb.append("&");
        }
        url=sb.substring(0, sb.length()-1);
        LogUtils2.d("SampleHttp:",url);
        return url.replaceAll(" ", "%20");
    }

    public static <T, M> void post(String url, T t, Class<M> clazz,
                                   int maxRetries, ResultCallback<M> callback) {
        HttpConnection con = new HttpConnectionImpl();
        ResponseHandler<M> handler = new ResponseHandler<>(clazz, callback);
        HttpTask<T> task = new HttpTask<>(t, "POST", false,
                url, con, handler);
        task.setMaxRetries(maxRetries);
        TaskExecutor.getInstance().enqueue(task);
        LogUtils2.d("SampleHttp:",url);
    }
    /**
     * 请求本接口为异步非阻塞请求
     * @param url 请求的URL
     * @param t 请求参数对象，其字段会被拼接为URL的查询参数
     * @param clazz 返回的类，由于泛型问题需要传入反射的类，由纯用户POJO类组成
     * @param maxRetries 失败重试次数
     * @param callback 完成后的回调，通过泛型回调。
     * @param <T> 请求参数的类
     * @param <M> 未知类,返回的类
     */
    public static <T, M> void get(String url, T t, Class<M> clazz,
                                  int maxRetries, ResultCallback<M> callback){
        HttpTask<T> task;
        ResponseHandler<M> handler = new ResponseHandler<>(clazz, callback);
        HttpConnection con = new HttpConnectionImpl();

        if(t==null)
            task = new HttpTask<>(t, "GET", false,
            url, con,handler);
        else
            task = new HttpTask<>(t, "GET", false,
                buildUrl(url,FieldMapper.toFieldMap(t)), con,handler);
        task.setMaxRetries(maxRetries);
        TaskExecutor.getInstance().enqueue(task);

    }
    /**
     * GET请求，将返回的数据保存为文件后回调
     * @param maxRetries URL重试次数
     */
    public static <T, M> void download(String url, T t, Class<M> clazz,
                                  int maxRetries, ResultCallback<M> callback){
        ResponseHandler<M> handler = new ResponseHandler<>(clazz, callback);
        HttpConnection con = new HttpConnectionImpl();
        // The true flag routes the reply to onFileStream, which reads the save path from the JSON
        // body built from t's toString. So t must print as JSON holding that path, and no query
        // string is added here.
        HttpTask<T> task = new HttpTask<T>(t, "GET", true,
                url, con, handler);
        task.setMaxRetries(maxRetries);
        TaskExecutor.getInstance().enqueue(task);
    }
}
