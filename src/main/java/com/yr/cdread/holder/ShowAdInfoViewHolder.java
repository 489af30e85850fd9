/*
 * Row holder for an ad entry: it binds name fields, and a tap on the background shows the assigned
 * adInfo as formatted JSON in a dialog.
 */
package com.yr.cdread.holder;

import android.app.AlertDialog;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.qc.pudding.R;
import com.yr.cdread.AppContext;
import com.yr.cdread.bean.CommonADConfig;
import com.yr.cdread.utils.JsonUtils;
import com.yr.cdread.utils.ToastUtils;

public class ShowAdInfoViewHolder extends BaseRecyclerViewViewHolder {
    public CommonADConfig.ADInfo adInfo;
    @BindView(R.id.tv_name)
    public TextView tvName;
    @BindView(R.id.tv_api_name)
    public TextView tvApiName;

    public ShowAdInfoViewHolder(ViewGroup parent) {
        super(parent, R.layout.item_ad_info);
    }

    @OnClick(R.id.layout_background)
    public void onViewClicked() {
        // The caller sets adInfo directly; while it is null a toast appears instead of the dialog.
        if(adInfo == null) {
            ToastUtils.show("广告未配置");
            return;
        }

        // Serialized with the app's shared Gson, then pretty-printed by formatJson before display.
        String adJson = AppContext.getInstance().getGson().toJson(adInfo);
        new AlertDialog.Builder(getContext())
                .setMessage(JsonUtils.formatJson(adJson))
                .create().show();
    }
}
