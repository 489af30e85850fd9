/*
 * Category label cell with an icon loaded from a TypeInfo and a separate indicator image for the
 * selected or unselected state. The two methods are independent and can be called in either order.
 */
package com.yr.cdread.holder;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.yr.cdread.R;
import com.yr.cdread.bean.data.TypeInfo;
import com.yr.corelib.holder.ItemViewHolder;

public class LabelItemHolder extends ItemViewHolder {

    protected ImageView iconView;
    protected ImageView statusView;


    public LabelItemHolder(ViewGroup parent) {
        super(parent, R.layout.adapter_online_item_label);
        iconView = itemView.findViewById(R.id.adapter_online_label_image);
        statusView = itemView.findViewById(R.id.mall_classify_label_status_indicator);
    }

    /**
     * The icon is center-cropped into iconView, and the given context scopes the Glide request.
     */
    public void loadIcon(TypeInfo typeInfo, Context context) {
        Glide.with(context)
                .load(typeInfo.getIcon())
                .apply(new RequestOptions().centerCrop())
                .into(iconView);
    }

    /**
     * Only the indicator image changes; the icon is left as it is.
     */
    public void setSelectedState(boolean isSelected) {
        statusView.setImageResource(isSelected ? R.drawable.ic_adapter_online_label_selected :
                R.drawable.ic_adapter_online_label_unselected);
    }
}
