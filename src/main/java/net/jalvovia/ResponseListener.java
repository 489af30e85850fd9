package net.jalvovia;

import java.io.InputStream;

/**
 * 请求结果的回调接口，用来解析数据
 */
public interface ResponseListener {

    /**
     * 当调用的地址的联调返回了数据
     * @param is 返回的数据的二进制流
     * @param type 请求的类型
     */
    void onStream(InputStream is, String type);
    /**
     * 返回的数据需要保存为文件时调用
     * @param body 请求体，其中包含保存路径
     */
    void onFileStream(InputStream is, String type, byte[] body);
    /**
     * 当遇到了错误
     * @param cancel 是否为超限错误(403)
     * @param body 错误的信息
     */
    void onFailure(boolean cancel, String body);

}
