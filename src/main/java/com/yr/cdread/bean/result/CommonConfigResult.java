package com.yr.cdread.bean.result;

import com.yr.cdread.bean.CommonConfig;
import com.yr.corelib.bean.BaseResult;

/**
 * 通用配置接口的返回。
 */
public class CommonConfigResult extends BaseResult<CommonConfig> {
}
