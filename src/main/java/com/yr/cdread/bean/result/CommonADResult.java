package com.yr.cdread.bean.result;

import com.yr.cdread.bean.CommonADConfig;
import com.yr.corelib.bean.BaseResult;

/**
 * 广告配置接口的返回。
 */
public class CommonADResult extends BaseResult<CommonADConfig> {
}
