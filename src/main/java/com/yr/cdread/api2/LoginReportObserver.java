/*
 * Observes the login report from CpsEngineImpl.saveReports: it tracks "report_login" as "1" once a
 * response reaches onNext, or prints the stack trace and tracks "2" on error.
 */
package com.yr.cdread.api2;

import com.yr.cdread.adapter.observer.BaseObserver;
import com.yr.cdread.navigation.EventTracker;
import com.yr.corelib.bean.BaseResult;

 class LoginReportObserver extends BaseObserver<BaseResult<String>>{

    @Override
    public void onNext(BaseResult<String> value) {
        super.onNext(value);
        EventTracker.INSTANCE.trackEvent("report_login","1",null);
    }

    @Override
    public void onError(Throwable e) {
        e.printStackTrace();
        EventTracker.INSTANCE.trackEvent("report_login","2",null);
    }
}
