/*
 * Declares its own status field under the JSON key "status" and overrides getStatus to return it.
 * The nested CodeInfo is the data type.
 */
package com.yr.cdread.bean.result;

import com.google.gson.annotations.SerializedName;
import com.yr.corelib.bean.BaseResult;

/**
 * 下载统计上报的返回：外层是 status，data 里是 code，两者都为 200 才算上报成功。
 */
public class CPSAppDownResult extends BaseResult<CPSAppDownResult.CodeInfo> {

    @SerializedName("status")
    private int status;

    @Override
    public int getStatus() {
        return status;
    }

    public static class CodeInfo {

        @SerializedName("code")
        private int code;

        /**
         * A code missing from the JSON reads as 0.
         */
        public int getCode() {
            return code;
        }
    }
}
