package net.jalvovia;

import java.io.File;

/**
 * 回调类
 */
public interface ResultCallback<M> {
    /**
     * 当请求成功之后的回调
     * @param m json对应的bean类
     * @param type GET请求时为返回的json文本，否则为null
     * @param file 下载请求保存的文件
     */
    void onSuccess(M m, String type, File file);

    /**
     * 当请求失败的回调
     * @param cancel 是否为超限错误(403)
     * @param body 错误消息
     */
    void onFailure(boolean cancel,String body);
}
