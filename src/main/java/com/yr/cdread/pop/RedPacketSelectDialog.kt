/*
 * Bottom sheet that lists red packets for an order, marks each usable or not, and reports the one
 * the user picks. Callers fill redPackets through addRedPackets and set selectedScope, orderAmount
 * and the listener before the dialog is first shown, because onCreate reads them once to put
 * usable packets before unusable ones, each sorted by value. The adapter reads redPackets and
 * selectedIndex directly, tapping a usable row moves selectedIndex and redraws, and confirm hands
 * redPackets[selectedIndex] to the listener.
 */
package com.yr.cdread.pop

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.yr.cdread.R
import com.yr.cdread.bean.data.RedPacketInfo
import com.yr.cdread.holder.RedPacketViewHolder
import com.yr.cdread.utils.DeviceUtils
import com.yr.cdread.utils.TimeUtils
import com.yr.corelib.util.Lists
import com.yr.corelib.util.StringValue

class RedPacketSelectDialog(context: Context?) : Dialog(context!!, R.style.ActionSheetDialogStyle) {
    /**
     * Scope a packet must equal to be usable unless its own scope is 1; checked in both onCreate
     * and onBindViewHolder.
     */
    var selectedScope = 0
    /**
     * Order total compared with each packet's limited_amount after that limit is truncated to an
     * Int.
     */
    var orderAmount = 0f
    /**
     * Indexes redPackets in the order onCreate left it; -1 means nothing is picked.
     */
    var selectedIndex = -1 //当前选中的红包位置
    lateinit var tvDiscountSelect: TextView
    lateinit var tvDiscountMoney: TextView
    lateinit var recyclerView: RecyclerView
    lateinit var tvConfirm: TextView
    lateinit var emptyLayout: LinearLayout
    lateinit var clDialogMain: ConstraintLayout
    /**
     * Assigned in the init block at the end of the class and used for the dp-to-px width of row
     * titles.
     */
    var storedContext: Context?
    val redPackets = mutableListOf<RedPacketInfo>()

    var listener: OnRedPacketSelectListener? = null
        private set

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        window!!.setGravity(Gravity.BOTTOM)
        setContentView(R.layout.dialog_red_packet_select_layout)
        window!!.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT)
        recyclerView = findViewById(R.id.rv_red_packet)!!
        tvDiscountSelect = findViewById(R.id.tv_discount_select)!!
        tvDiscountMoney = findViewById(R.id.tv_discount_money)!!
        tvConfirm = findViewById(R.id.tv_confirm)!!
        emptyLayout = findViewById(R.id.empty_layout)!!
        clDialogMain = findViewById(R.id.cl_dialog_main)!!
        // A tap on the main container closes the dialog without reporting any selection.
        clDialogMain.setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                dismiss()
            }

        })
        val layoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
        recyclerView.layoutManager = layoutManager
        recyclerView.setHasFixedSize(true)
        recyclerView.adapter = object : RecyclerView.Adapter<RedPacketViewHolder>() {
            override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RedPacketViewHolder {
                return RedPacketViewHolder(parent)
            }

            override fun onBindViewHolder(holder: RedPacketViewHolder, position: Int) {
                val redPacket = redPackets[position]
                // Truncated to Int: a limit of "49.9" becomes 49, so an orderAmount of 49.5 is
                // enough.
                val limitedAmount = StringValue.from(redPacket.limited_amount).toFloatOr(0f)
                        .toInt()
                // The row shows only the whole part of the value, e.g. 12.5 appears as 12.
                val value = StringValue.from(redPacket.value).toFloatOr(0f).toInt()
                holder.redPacketMoney.text = value.toString()
                holder.redPacketTitle.maxWidth = DeviceUtils.dpToPx(storedContext!!, 180.0f)
                holder.redPacketTitle.text = redPacket.name
                holder.redPacketTime.text = redPacket.started_at + "至" + redPacket.ended_at
                holder.selectIcon.visibility = View.VISIBLE
                // Every row shows its icon, and only the row at selectedIndex shows it as
                // selected.
                holder.selectIcon.isSelected = selectedIndex == position

                //限制条件
                val scope = redPacket.scope
                // Only scopes 1 to 4 set a tip, and a limit of 0 gives that scope's wording with
                // no amount.
                if (scope == 1) {
                    if (limitedAmount == 0) {
                        holder.redPacketTip.text = "无限制"
                    } else {
                        holder.redPacketTip.text = String.format("满%d元可用", limitedAmount)
                    }
                } else if (scope == 2) {
                    if (limitedAmount == 0) {
                        holder.redPacketTip.text = "限超级会员可用"
                    } else {
                        holder.redPacketTip.text = String.format("限超级会员满%d元可用", limitedAmount)
                    }
                } else if (scope == 3) {
                    if (limitedAmount == 0) {
                        holder.redPacketTip.text = "限普通会员可用"
                    } else {
                        holder.redPacketTip.text = String.format("限普通会员满%d元可用", limitedAmount)
                    }
                } else if (scope == 4) {
                    if (limitedAmount == 0) {
                        holder.redPacketTip.text = "限书币可用"
                    } else {
                        holder.redPacketTip.text = String.format("限书币满%d元可用", limitedAmount)
                    }
                }
                // Usable when the packet's scope is 1 or equals selectedScope, and orderAmount
                // reaches the limit. Example: scope 3, selectedScope 3, limit 50, orderAmount 30
                // gives false; orderAmount 50 gives true. This must match the check in onCreate,
                // which decides the sort order.
                val isValid =
                        !(scope != 1 && scope != selectedScope || !(orderAmount >= limitedAmount)) //是否可用(类型限制和金额限制)

                if (isValid) {
                    holder.rmb.setTextColor(Color.parseColor("#F05050"))
                    holder.redPacketMoney.setTextColor(Color.parseColor("#F05050"))
                    holder.redPacketTitle.setTextColor(
                            context.resources.getColor(R.color.color_2A2A2A))
                    holder.redPacketTip.setTextColor(context.resources.getColor(R.color.color_888888))
                    holder.redPacketTime.setTextColor(context.resources.getColor(R.color.color_888888))
                    // Expiry labels come from ended_at and are set only for usable rows.
                    if (TimeUtils.isToday(redPacket.ended_at)) {
                        holder.expTime.setText("今日到期")
                    } else if (TimeUtils.isTomorrow(redPacket.ended_at)) {
                        holder.expTime.setText("明日到期")
                    } else {
                        holder.expTime.setText("")
                    }
                    holder.notValid.visibility = View.GONE
                } else {
                    // Unusable rows are greyed and show notValid; their expTime text is left
                    // unchanged here.
                    holder.rmb.setTextColor(context.resources.getColor(R.color.color_CCCCCC))
                    holder.redPacketMoney.setTextColor(context.resources.getColor(R.color.color_CCCCCC))
                    holder.redPacketTitle.setTextColor(context.resources.getColor(R.color.color_CCCCCC))
                    holder.redPacketTip.setTextColor(context.resources.getColor(R.color.color_CCCCCC))
                    holder.redPacketTime.setTextColor(context.resources.getColor(R.color.color_CCCCCC))
                    holder.notValid.visibility = View.VISIBLE
                }
                // Captured for the click listener so only usable rows can be selected.
                val finalIsValid = isValid
                holder.itemView.setOnClickListener(object: View.OnClickListener{
                    override fun onClick(v: View?) {
                        if (finalIsValid) {
                            selectedIndex = position
                            tvDiscountSelect.visibility = View.VISIBLE
                            // The summary shows the raw value string, not the truncated integer
                            // shown in the row.
                            tvDiscountMoney.setText("￥" + redPacket.value)
                            // Redraws all rows so the previously selected row's icon is cleared.
                            notifyDataSetChanged()
                        }
                    }
                })
            }

            override fun getItemCount(): Int {
                return redPackets.size
            }
        }
        tvConfirm.setOnClickListener(object: View.OnClickListener{
            override fun onClick(v: View?) {
                // With nothing picked, confirm only dismisses.
                if (selectedIndex != -1) {
                    val info = redPackets[selectedIndex]
                    listener?.onRedPacketSelected(info)
                }
                dismiss()
            }

        })
        // Splits packets with the same rule as isValid, then puts usable ones first, each group
        // sorted by value from largest down. Example: usable 5 and 10 with unusable 20 become 10,
        // 5, 20.
        if (Lists.nonEmpty(redPackets)) {
            val list: MutableList<RedPacketInfo> = ArrayList()
            val unavList: MutableList<RedPacketInfo> = ArrayList()
            for (redPacketInfo in redPackets) {
                val limited = StringValue.from(redPacketInfo.limited_amount).toFloatOr(0f).toInt()
                var isValid = true
                if (redPacketInfo.scope != 1 && redPacketInfo.scope != selectedScope) {
                    isValid = false
                } else if (!(orderAmount >= limited)) {
                    isValid = false
                }
                if (isValid) {
                    list.add(redPacketInfo)
                } else {
                    unavList.add(redPacketInfo)
                }
            }
            list.sortWith(AvailableValueComparator)
            unavList.sortWith(UnavailableValueComparator)
            // Rewrites redPackets in place, so adapter positions and selectedIndex refer to the
            // sorted order.
            redPackets.clear()
            redPackets.addAll(list)
            redPackets.addAll(unavList)
            (recyclerView.adapter as RecyclerView.Adapter<RedPacketViewHolder>).notifyDataSetChanged()
        } else {
            // With no packets, the empty view is shown and the list stays empty.
            emptyLayout.visibility = View.VISIBLE
        }
    }

    /**
     * Appends without sorting or notifying the adapter; packets take the sorted order only when
     * added before onCreate runs.
     */
    fun addRedPackets(list: List<RedPacketInfo>) {
        redPackets.addAll(list)
    }

    /**
     * Replaces any earlier listener; the property has a private setter, so this is how outside
     * code sets it.
     */
    fun setOnRedPacketSelectListener(listener: OnRedPacketSelectListener) {
        this.listener = listener
    }


    interface OnRedPacketSelectListener {
        fun onRedPacketSelected(redPacket: RedPacketInfo)
    }

    /**
     * Runs after the property initializers above and gives storedContext its value.
     */
    init {
        storedContext = context
    }
}
