package net.jalvovia;

/**
 * 抽象化一下的使用的Connection需要需要的方法
 *
 */

public interface HttpConnection {
    /**
     * Set callback for listening data from stream and convert to JavaBean.
     * @param listener to convert response's stream to T.
     */
    void setListener(ResponseListener listener);

    /**
     * Set the Http request method, such as "Get","POST", "PUT", etc.
     */
    void setMethod(String method);

    /**
     * When true, a 200 response goes to onFileStream together with the request body, instead of to
     * onStream.
     */
    void setReturnBytes(boolean returnByte);

    void setBody(byte[] body);

    /**
     * 执行请求
     */
    void execute();

    void setUrl(String url);
}
