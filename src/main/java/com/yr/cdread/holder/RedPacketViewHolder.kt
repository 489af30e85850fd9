/*
 * Holds the child views of one coupon row inflated from item_vip_coupon. Each child is looked up
 * once at construction, so an adapter can fill the fields on every bind without searching the
 * layout again. The money amount gets the FontUtils typeface as soon as the holder is built.
 */
package com.yr.cdread.holder

import android.graphics.Typeface
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.qc.pudding.R
import com.yr.cdread.network.FontUtils

/**
 * The row is inflated with attachToRoot false because RecyclerView attaches item views itself.
 */
class RedPacketViewHolder(parent: ViewGroup):RecyclerView.ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_vip_coupon,parent,false)) {

    val rmb:TextView = itemView.findViewById(R.id.tv_rmb)!!
    val redPacketMoney:TextView = itemView.findViewById(R.id.tv_red_packet_money)!!
    val redPacketTime:TextView = itemView.findViewById(R.id.tv_red_packet_time)!!
    val redPacketTitle:TextView = itemView.findViewById(R.id.tv_red_packet_title)!!
    val redPacketTip:TextView = itemView.findViewById(R.id.tv_red_packet_tip)!!
    val selectIcon : ImageView = itemView.findViewById(R.id.iv_red_packet_select)!!
    val notValid : TextView = itemView.findViewById(R.id.tv_not_valid)!!
    val expTime : TextView = itemView.findViewById(R.id.tv_exp_time)!!

    init {
        applyBoldTypeface(redPacketMoney)
    }

    /**
     * Fetches the typeface once and applies it to every view passed in, skipping null entries.
     */
    fun applyBoldTypeface(vararg textViews: TextView?) {
        val typeface: Typeface = FontUtils.getTypeface()
        for (view in textViews) {
            view?.typeface = typeface
        }
    }

}
