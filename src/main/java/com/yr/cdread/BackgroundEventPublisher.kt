/*
 * Posts a new BackgroundEvent on the default EventBus for each timer tick it receives; the tick
 * value is ignored.
 */
package com.yr.cdread

import com.yr.cdread.bean.event.BackgroundEvent
import io.reactivex.functions.Consumer
import org.greenrobot.eventbus.EventBus

object BackgroundEventPublisher : Consumer<Long?> {
    override fun accept(value: Long?) {
        EventBus.getDefault().post(BackgroundEvent())
    }
}
