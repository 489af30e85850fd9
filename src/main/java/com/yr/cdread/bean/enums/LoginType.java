/*
 * Note that the field name differs from Enum.name(): WECHAT.name is "wechat", but WECHAT.name() is
 * "WECHAT".
 */
package com.yr.cdread.bean.enums;

/**
 * 登录/绑定方式：type 为绑定接口的 type 参数，name 为登录接口的 grant_type。
 */
public enum LoginType {
    MOBILE(1, "mobile"),
    WECHAT(2, "wechat"),
    QQ(3, "qq"),
    WEIBO(4, "weibo");

    public final int type;

    public final String name;

    LoginType(int type, String name) {
        this.type = type;
        this.name = name;
    }
}
