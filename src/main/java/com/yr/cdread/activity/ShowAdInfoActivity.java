/*
 * Lists every ad entry from the app's common ad configuration in a vertical RecyclerView and marks
 * entries whose ad info is missing. initViews builds the list once from
 * CommonADConfig.toAdInfoList, and an inline adapter reads from that captured list. Later config
 * changes are therefore not reflected while this adapter is in use.
 */
package com.yr.cdread.activity;

import android.graphics.Color;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.yr.cdread.AppContext;
import com.yr.common.ad.R;
import com.yr.cdread.bean.CommonADConfig;
import com.yr.cdread.holder.ShowAdInfoViewHolder;

import java.util.List;

public class ShowAdInfoActivity extends BaseActivity {
    @BindView(R.id.rv_ad_list)
    RecyclerView rvAdList;

    @Override
    protected void initViews() {
        final CommonADConfig adConfig = AppContext.getInstance().getCommonADConfig();
        rvAdList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        // The adapter below captures this list, and its size fixes getItemCount.
        final List<CommonADConfig.ShowAdInfo> adInfoList = adConfig.toAdInfoList();
        rvAdList.setAdapter(new RecyclerView.Adapter<ShowAdInfoViewHolder>() {
            @Override
            public void onBindViewHolder(@NonNull ShowAdInfoViewHolder holder, int position) {
                // The entry's adInfo is copied to the holder even when null. A null marks the slot
                // as unconfigured, so the name is drawn in dark red with the suffix '：未配置'
                // appended; otherwise it is drawn in black.
                holder.adInfo = adInfoList.get(position).adInfo;
                if (adInfoList.get(position).adInfo == null) {
                    holder.tvName.setTextColor(Color.parseColor("#9C2C2C"));
                    holder.tvName.setText(adInfoList.get(position).adName + "：未配置");
                } else {
                    holder.tvName.setTextColor(Color.BLACK);
                    holder.tvName.setText(adInfoList.get(position).adName);
                }
                holder.tvApiName.setText(adInfoList.get(position).adApiName);
            }

            @Override
            public int getItemCount() {
                return adInfoList.size();
            }

            @NonNull
            @Override
            public ShowAdInfoViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                return new ShowAdInfoViewHolder(parent);
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_show_adinfo;
    }
}
