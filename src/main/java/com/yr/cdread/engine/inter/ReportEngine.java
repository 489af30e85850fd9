package com.yr.cdread.engine.inter;

import com.yr.cdread.bean.result.CPSAppDownResult;
import com.yr.corelib.bean.BaseResult;

import io.reactivex.Observable;

/**
 * Ping埋点引擎
 */
public interface ReportEngine {

    /**
     * 上报失败事件
     */
    void reportEvent(String url, String eventName, int type, String source);

    /**
     * 上报失败事件
     */
    void reportEventExt(String url, String eventName, int type, String source, int counter, String desc);

    /**
     * 上报失败事件
     */
    void reportEventDetail(String url, String eventName, int type, String source, int exception, String desc);

    /**
     * 按两个key,两个value
     */
    void reportCount(String where, int map, int extra);

    /**
     * 上报名字
     */
    void reportName(String name);

    /**
     * 保存文件
     */
    void saveReports();

    /**
     * 上报策略
     */
    void reportStatus(int status);

    /**
     * 上传文件
     */
    void flushReports();

    /**
     * 单个状态上报
     */
    void reportSingle(String where);


    /**
     * 上报两个状态
     */
    void reportPair(String where, String value, String extra);


    /**
     * 上报两个状态
     */
    void reportPairAlt(String where, String value);

    /**
     * 上报三个状态
     */
    void reportTriple(String where, String value, String extra);

    /**
     * 上报三个状态
     */
    void reportTripleAlt(String where, String value, String extra);


    /**
     * 获取上报结果
     */
    Observable<BaseResult<String>> getReportResult();

    /**
     * 获取CPS列表
     */
    Observable<CPSAppDownResult> getCpsAppDown();
}
