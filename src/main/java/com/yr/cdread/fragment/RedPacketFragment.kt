/*
 * Shows the user's red packets (vouchers) as a list, filtered to either the active or the inactive
 * set by a flag passed in through the fragment arguments. onCreate reads that flag and starts the
 * network load before the view exists. onActivityCreated later attaches the cached adapter to the
 * RecyclerView. Results land on the main thread and are appended to the shared redPackets list,
 * which the adapter reads for both count and binding. A shared empty layout is hidden before each
 * load and shown again with a failure or no-data message when the load errors or yields nothing.
 */
package com.yr.cdread.fragment

import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.trello.rxlifecycle2.android.FragmentEvent
import com.yr.cdread.R
import com.yr.cdread.adapter.observer.BaseObserver
import com.yr.cdread.api.EngineRegistry
import com.yr.cdread.bean.data.RedPacketInfo
import com.yr.cdread.holder.RedPacketViewHolder
import com.yr.cdread.utils.DeviceUtils
import com.yr.cdread.utils.ResourceUtils
import com.yr.cdread.utils.TimeUtils
import com.yr.corelib.bean.BaseResult
import com.yr.corelib.util.Lists
import com.yr.corelib.util.StringValue
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class RedPacketFragment : BaseFragment() {
    // views of the layout, looked up by id
    private val empty_layout: View? get() = view?.findViewById(R.id.empty_layout)
    private val empty_image: ImageView? get() = view?.findViewById(R.id.empty_image)
    private val empty_hint: TextView? get() = view?.findViewById(R.id.empty_hint)
    /**
     * requireView() throws when there is no view, so this accessor is only safe between view
     * creation and onDestroyView; onActivityCreated is the only caller.
     */
    private val recycler_view: RecyclerView get() = requireView().findViewById<RecyclerView>(R.id.recycler_view)!!


    /**
     * The flag goes into the arguments Bundle rather than a constructor parameter, so it is still
     * there when the system recreates the fragment; onCreate reads it back under the same key.
     */
    companion object Factory {
        @JvmStatic
        fun newInstance(isActive: Boolean): RedPacketFragment {
            val fragment = RedPacketFragment()
            val args = Bundle()
            args.putBoolean("param_is_active", isActive)
            fragment.arguments = args
            return fragment
        }
    }

    /**
     * Chooses both the status code sent to getVouchers and the colour scheme used when binding
     * rows.
     */
    private var active: Boolean = false
    /**
     * Written by the load callback and read by the adapter; loadRedPackets appends without
     * clearing, so each call adds the fetched items after any already held.
     */
    private val redPackets = mutableListOf<RedPacketInfo>()
    /**
     * Cached so that a recreated view gets the same adapter instance, which still reads the same
     * redPackets list.
     */
    private var adapter : RedPacketAdapter? = null

    override fun getLayoutId(): Int {
        return R.layout.fragment_red_packet_layout
    }

    override fun initViews() {

    }

    /**
     * Runs after the view exists, so recycler_view can be resolved; a load that finished earlier
     * is still shown because the adapter reads redPackets when it is attached.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        val linearLayoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL,
                false)
        recycler_view.layoutManager = linearLayoutManager
        recycler_view.setHasFixedSize(true)
        recycler_view.adapter = getOrCreateAdapter()
    }

    private fun getOrCreateAdapter(): RedPacketAdapter {
        return adapter ?: RedPacketAdapter().also { adapter = it }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The !! assumes arguments were set, as newInstance does; a fragment built any other way
        // throws here.
        active = arguments?.getBoolean("param_is_active", false)!!
        loadRedPackets()
    }

    private fun hideEmptyView() {
        empty_layout?.visibility = View.GONE
    }

    fun loadRedPackets() {
        hideEmptyView()
        val status = if (active) 1 else 2
        // active maps to status 1 and inactive to 2; bindUntilEvent disposes the request at
        // DESTROY, so no callback arrives after the fragment is destroyed.
        EngineRegistry.getInstance().userEngine.getVouchers(status)
                .compose(bindUntilEvent<BaseResult<MutableList<RedPacketInfo>>>(FragmentEvent.DESTROY))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : BaseObserver<BaseResult<MutableList<RedPacketInfo>>>() {
                    override fun onNext(result: BaseResult<MutableList<RedPacketInfo>>) {
                        super.onNext(result)
                        // A result that fails checkParams is shown as "no data" (2), not as a load
                        // failure.
                        if (result.checkParams()) {
                            redPackets.addAll(result.data)
                            if (Lists.nonEmpty(redPackets)) {
                                // The safe calls skip the refresh if the view is not created yet
                                // or already gone; the data stays in redPackets for the next bind.
                                view?.findViewById<RecyclerView>(R.id.recycler_view)?.adapter?.notifyDataSetChanged()
                            } else {
                                // Reached only when both the existing list and the new result are
                                // empty.
                                updateEmptyView(2)
                            }
                        } else {
                            updateEmptyView(2)
                        }
                    }

                    override fun onError(e : Throwable) {
                        super.onError(e)
                        // Errors such as a network failure show the failure variant (1) of the
                        // empty view.
                        updateEmptyView(1)
                    }
                })
    }

    // status 1: loading failed, status 2: no data
    private fun updateEmptyView(status : Int) {
        val emptyImg = empty_image
        val emptyTxt = empty_hint
        val emptyLayout = empty_layout
        // If any view is missing, for example the result arrived before the view was created,
        // nothing is shown and the empty state is not applied later.
        if (emptyImg == null || emptyTxt == null || emptyLayout == null) {
            return
        }
        when (status) {
            1 -> {
                val drawable = ResourceUtils.getDrawable(context, R.drawable.icon_yuanqu)
                emptyImg.setImageDrawable(drawable)
                emptyTxt.text = getString(R.string.load_data_failed)
            }
            2 -> {
                val drawable = ResourceUtils.getDrawable(context, R.drawable.icon_empty_no_data)
                emptyImg.setImageDrawable(drawable)
                emptyTxt.text = getString(R.string.empty_tip)
            }
        }
        emptyLayout.visibility = View.VISIBLE
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    inner class RedPacketAdapter : RecyclerView.Adapter<RedPacketViewHolder>() {
        override fun onBindViewHolder(holder: RedPacketViewHolder, position: Int) {
            val info = redPackets[position]
            // The threshold is parsed as a float and truncated, so "99.9" becomes 99; text that
            // cannot be parsed falls back to 0, which the tip logic treats as "no minimum".
            val scope = StringValue.from(info.limited_amount).toFloatOr(0f).toInt()
            val value = StringValue.from(info.value).toFloatOr(0f).toInt()

            // The selection icon is never shown in this list.
            holder.selectIcon.visibility = View.GONE
            holder.redPacketMoney.text = value.toString()
            holder.redPacketTitle.text = info.name

            // 210 dp is converted to pixels for the current screen density.
            holder.redPacketTitle.maxWidth = DeviceUtils.dpToPx(appContext, 210f)
            holder.redPacketTime.text = info.started_at + "至" + info.ended_at
            // The label is reset to empty in the last branch because holders are recycled and
            // could otherwise keep an earlier row's label.
            if (TimeUtils.isToday(info.ended_at)) {
                holder.expTime.text = "今日到期"
            } else if (TimeUtils.isTomorrow(info.ended_at)) {
                holder.expTime.text = "明日到期"
            } else {
                holder.expTime.text = ""
            }

            // info.scope picks the wording. Values 1 to 4 each have a "no minimum" form for a
            // threshold of 0 and a "%d yuan minimum" form otherwise; for example, scope 3 with
            // threshold 50 gives "限普通会员满50元可用".
            if (info.scope == 1) {
                if (scope == 0) {
                    holder.redPacketTip.text = "无限制"
                } else {
                    holder.redPacketTip.text = String.format("满%d元可用", scope)
                }
            } else if (info.scope == 2) {
                if (scope == 0) {
                    holder.redPacketTip.text = "限超级会员可用"
                } else {
                    holder.redPacketTip.text = String.format("限超级会员满%d元可用", scope)
                }
            } else if (info.scope == 3) {
                if (scope == 0) {
                    holder.redPacketTip.text = "限普通会员可用"
                } else {
                    holder.redPacketTip.text = String.format("限普通会员满%d元可用", scope)
                }
            } else if (info.scope == 4) {
                if (scope == 0) {
                    holder.redPacketTip.text = "限书币可用"
                } else {
                    holder.redPacketTip.text = String.format("限书币满%d元可用", scope)
                }
            }
            // Active packets use red for the amount and dark or grey text for the rest. Inactive
            // ones set all five text views to one dimmed colour.
            if (active) {
                holder.rmb.setTextColor(Color.parseColor("#F05050"))
                holder.redPacketMoney.setTextColor(Color.parseColor("#F05050"))
                holder.redPacketTitle.setTextColor(appContext!!.resources.getColor(R.color.color_333333))
                holder.redPacketTip.setTextColor(appContext!!.resources.getColor(R.color.color_999999))
                holder.redPacketTime.setTextColor(appContext!!.resources.getColor(R.color.color_999999))
            } else {
                holder.rmb.setTextColor(appContext!!.resources.getColor(R.color.dn_info_txt_light))
                holder.redPacketMoney.setTextColor(appContext!!.resources.getColor(R.color.dn_info_txt_light))
                holder.redPacketTitle.setTextColor(appContext!!.resources.getColor(R.color.dn_info_txt_light))
                holder.redPacketTip.setTextColor(appContext!!.resources.getColor(R.color.dn_info_txt_light))
                holder.redPacketTime.setTextColor(appContext!!.resources.getColor(R.color.dn_info_txt_light))
            }
        }

        /**
         * The count comes from the same list the load callback appends to, so it reflects items as
         * soon as notifyDataSetChanged runs.
         */
        override fun getItemCount(): Int {
            return redPackets.size
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RedPacketViewHolder {
            return RedPacketViewHolder(parent)
        }
    }

}
