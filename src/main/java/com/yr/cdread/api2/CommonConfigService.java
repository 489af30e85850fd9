/*
 * Wraps the config API on the content host. getCommonConfig posts a signed uid. getMainRecommends
 * fetches the selected page with no parameters.
 */
package com.yr.cdread.api2;

import com.yr.cdread.AppContext;
import com.yr.cdread.UrlConfig;
import com.yr.cdread.api3.ConfigApi;
import com.yr.cdread.bean.result.CommonConfigResult;
import com.yr.cdread.bean.result.MainRecommendsInfo;
import com.yr.cdread.engine.inter.ConfigEngine;
import com.yr.cdread.network.NetClients;
import com.yr.corelib.bean.BaseResult;
import com.yr.corelib.util.Result;

import io.reactivex.Observable;

import java.util.Map;

public class CommonConfigService extends BaseApi implements ConfigEngine {

    private ConfigApi configApi = retrofit.create(ConfigApi.class);

    public CommonConfigService() {
        super(UrlConfig.getContentUrl(), NetClients.decryptClient());
    }

    @Override
    public Observable<CommonConfigResult> getCommonConfig() {
        // Result.from catches any exception while reading the current user's uid. Without a usable
        // user, the request goes out with uid "0".
        Map<String, String> postMap = BaseApi.buildSignedParams(
                newParam("uid", String.valueOf(Result.from(() -> AppContext.getInstance().getCurrentUser().getUid()).getOrElse(0L)))
        );
        return configApi.getConfig(postMap);
    }

    @Override
    public Observable<BaseResult<MainRecommendsInfo>> getMainRecommends() {
        return configApi.getSelectedPage();
    }
}
