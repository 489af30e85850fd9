/*
 * Sets up the about screen: pads the status bar area, wires the back button and shows the version
 * as v plus the version name. Each tap on check-update starts UpdateUtil's update dialog, passing
 * the root view.
 */
package com.yr.cdread.activity;

import android.view.View;
import android.widget.TextView;

import com.yr.cdread.AppContext;
import com.yr.cdread.R;
import com.yr.cdread.bean.CommonConfig;
import com.yr.cdread.utils.AppUtils;
import com.yr.cdread.utils.UpdateUtil;

/**
 * 关于我们：应用名、版本号，以及检查更新（设置页在有新版本时给这一项加红点）。
 */
public class AboutUsActivity extends BaseActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_about_us;
    }

    @Override
    protected void initViews() {
        applyStatusBarPadding(findViewById(R.id.about_us_status_bar));
        findViewById(R.id.about_us_back).setOnClickListener(v -> onBackPressed());
        ((TextView) findViewById(R.id.about_us_version)).setText(String.format("v%s", AppUtils.getVersionName(this)));

        // 有比当前版本新、且不强制的版本时显示红点，与设置页的判断相同
        CommonConfig commonConfig = AppContext.getInstance().getCommonConfig();
        // A missing config or missing upgrade info hides the dot. Current code 12 against upgrade
        // code 13 shows it, unless isForcedUpgrade is 1.
        boolean hasUpgrade = commonConfig != null && commonConfig.getUpgradeInfo() != null
                && AppUtils.getVersionCode(this) < commonConfig.getUpgradeInfo().getUpgradeCode()
                && 1 != commonConfig.getUpgradeInfo().getIsForcedUpgrade();
        findViewById(R.id.about_us_upgrade_notify).setVisibility(hasUpgrade ? View.VISIBLE : View.GONE);

        View root = findViewById(R.id.about_us_root);
        findViewById(R.id.about_us_check_update).setOnClickListener(v ->
                UpdateUtil.showUpdateDialog(this, root, false, null).runStart());
    }
}
