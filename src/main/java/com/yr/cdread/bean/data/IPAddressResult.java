/*
 * Reading the city takes two steps, getData().getCity(). getData is null when the response has no
 * data object.
 */
package com.yr.cdread.bean.data;

import com.google.gson.annotations.SerializedName;

/**
 * IP 定位接口的返回，只取城市。
 */
public class IPAddressResult {

    @SerializedName("data")
    private IPAddress data;

    public IPAddress getData() {
        return data;
    }

    public static class IPAddress {

        @SerializedName("city")
        private String city;

        public String getCity() {
            return city;
        }
    }
}
