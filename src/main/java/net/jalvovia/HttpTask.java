/*
 * Wraps one configured HttpConnection as a task that TaskExecutor can run on its pool and hold in
 * a DelayQueue for retries. The constructor sets up the connection and run performs it. A failure
 * sends the same task back for a delayed retry, and attempts counts the retries already made.
 */
package net.jalvovia;

import net.json.JsonUtils;

import com.jasmine.ultra.reborn.utils.LogUtils2;

import java.io.UnsupportedEncodingException;
import java.util.concurrent.Delayed;
import java.util.concurrent.TimeUnit;

/**
 * 自己封装的httpclient
 */
public final class HttpTask<T> implements Runnable,Delayed {
    /**
     * 内部执行请求的connection
     */
    public HttpConnection connection;
    /**
     * 定义的执行调度时间
     */
    public long executeTime;
    /**
     * 尝试次数
     */
    public int attempts;

    public int maxRetries;

    public HttpTask(T clazz, String method, boolean returnBytes,
                    String url, HttpConnection connection, ResponseListener listener){
        this.connection = connection;
        this.connection.setUrl(url);
        this.connection.setMethod(method);
        this.connection.setReturnBytes(returnBytes);
        // The body is the JSON of the parameter object for POST, and its toString as UTF-8 bytes
        // for other methods. A null object leaves the body null.
        if(clazz!=null)
        try {
            String str;
            if(method.equals("POST")){
                str= JsonUtils.toJson(clazz);
            }else{
                str= clazz.toString();
            }
            LogUtils2.d("HttpTask:",str);
            byte[] bt = str.getBytes("utf-8");
            this.connection.setBody(bt);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        else this.connection.setBody((byte[])null);
        this.connection.setListener(listener);
    }

    public void setAttempts(int i){
        attempts = i;
    }

    public int getMaxRetries() {
        return maxRetries;
    }

    public int getAttempts(){
        return attempts;
    }

    @Override
    public long getDelay(TimeUnit unit) {
        // executeTime starts at 0, so before setDelay the delay is negative and the task counts as
        // already due. After setDelay(3000) at time T, asking in seconds at T+1000 gives 2.
        return unit.convert(getExecuteTime() - System.currentTimeMillis(), TimeUnit.MILLISECONDS);
    }

    @Override
    public int compareTo(Delayed o) {
        return Long.compare(getDelay(TimeUnit.MILLISECONDS), o.getDelay(TimeUnit.MILLISECONDS));
    }

    @Override
    public void run() {
        try{
            connection.execute();
        }catch(Exception e){
            TaskExecutor.getInstance().scheduleRetry(this);
        }
    }

    public long getExecuteTime(){
        return executeTime;
    }

    public void setMaxRetries(int i){
        maxRetries = i;
    }

    public void setDelay(long n){
        executeTime = System.currentTimeMillis() + n;
    }

}
