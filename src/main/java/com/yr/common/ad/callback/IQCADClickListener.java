/*
 * Callbacks for a QC ad being clicked or finishing loading.
 */
package com.yr.common.ad.callback;

import com.yr.common.ad.bean.QcADResult;

public interface IQCADClickListener {
    void clicked(QcADResult.QcAdInfo qcADInfo);

    void onADLoaded(QcADResult.QcAdInfo info);
}
