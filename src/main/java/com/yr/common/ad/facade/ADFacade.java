/*
 * Base for one ad source. It stores platform type, ids, weight, fallback order, size, position and
 * a load status. Loading and closing are left to subclasses, and playback and lifecycle hooks are
 * empty unless overridden. Builder collects creation parameters in public fields and build passes
 * itself to ADFacadeFactory, so every field a creator reads must be set before build. EMPTY
 * answers loadAD with onNoAD at once, and its closeAD does nothing.
 */
package com.yr.common.ad.facade;

import android.app.Activity;
import android.view.ViewGroup;

import com.yr.common.ad.ADListener;
import com.yr.common.ad.ADPosition;
import com.yr.common.ad.ADType;
import com.yr.common.ad.callback.IQCADClickListener;
import com.yr.common.ad.exception.NoADException;

/**
 * 一个广告源：平台（type）、应用 id（aid）、广告位 id（pid）、权重和补量顺序。
 * 各平台的子类负责加载与关闭；由 Builder 经 ADFacadeFactory 创建。
 */
public abstract class ADFacade {

    /**
     * 没有对应平台时使用；加载时直接回报没有广告。
     */
    public static final ADFacade EMPTY = new ADFacade(null, null, ADType.NONE.type, 0) {
        @Override
        public void loadAD(Activity activity, ADListener listener) {
            // With a null listener nothing is reported.
            if (listener != null) {
                listener.onNoAD(this, new NoADException("no ad"));
            }
        }

        @Override
        public void closeAD() {
        }
    };

    private String aid;
    private String pid;
    private int type;
    private int weight;
    /**
     * 补量顺序，大于 0 的参与补量，小的先试。
     */
    private int order;
    private int width;
    private int height;
    /**
     * 0 未加载，1 加载中，2 已有结果或已关闭。
     */
    private int status;
    /**
     * Defaults to NONE rather than null.
     */
    private ADPosition adPosition = ADPosition.NONE;
    /**
     * 圆角，单位 dp。
     */
    protected int radius;

    /**
     * Leaves every field at its default until the setters run.
     */
    public ADFacade() {
    }

    public ADFacade(String aid, String pid, int type, int weight) {
        this.aid = aid;
        this.pid = pid;
        this.type = type;
        this.weight = weight;
    }

    /**
     * Outcomes go to the listener's callbacks, as EMPTY shows with onNoAD.
     */
    public abstract void loadAD(Activity activity, ADListener listener);

    public abstract void closeAD();

    /**
     * 播放已加载的广告（激励视频）。
     */
    public void playAD(Activity activity) {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onDestory() {
    }

    public String getAid() {
        return aid;
    }

    public void setAid(String aid) {
        this.aid = aid;
    }

    public String getPid() {
        return pid;
    }

    public void setPid(String pid) {
        this.pid = pid;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getWeight() {
        return weight;
    }

    public void setWeight(int weight) {
        this.weight = weight;
    }

    public int getOrder() {
        return order;
    }

    public void setOrder(int order) {
        this.order = order;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public ADPosition getAdPosition() {
        return adPosition;
    }

    public void setAdPosition(ADPosition adPosition) {
        this.adPosition = adPosition;
    }

    /**
     * 创建广告所需的参数；build() 按 type 与 position 找注册的创建者。
     */
    public static class Builder {
        public ViewGroup rootView;
        /**
         * Slot id, the same number ADPosition.getPosition maps back to a slot.
         */
        public int position;
        public int type;
        public int weight;
        public String pid;
        public String aid;
        public int order;
        public int width;
        public int height;
        public String appName;
        public IQCADClickListener QCADClickListener;
        public int radius;
        /**
         * 横幅轮播间隔，单位秒。
         */
        public int time;

        /**
         * Setters return this, so calls can be chained before build().
         */
        public Builder setRootView(ViewGroup rootView) {
            this.rootView = rootView;
            return this;
        }

        public Builder setPosition(int position) {
            this.position = position;
            return this;
        }

        public Builder setType(int type) {
            this.type = type;
            return this;
        }

        public Builder setWeight(int weight) {
            this.weight = weight;
            return this;
        }

        public Builder setPid(String pid) {
            this.pid = pid;
            return this;
        }

        public Builder setAid(String aid) {
            this.aid = aid;
            return this;
        }

        public Builder setOrder(int order) {
            this.order = order;
            return this;
        }

        public Builder setWidth(int width) {
            this.width = width;
            return this;
        }

        public Builder setHeight(int height) {
            this.height = height;
            return this;
        }

        public Builder setAppName(String appName) {
            this.appName = appName;
            return this;
        }

        public Builder setQCADClickListener(IQCADClickListener QCADClickListener) {
            this.QCADClickListener = QCADClickListener;
            return this;
        }

        public Builder setRadius(int radius) {
            this.radius = radius;
            return this;
        }

        public Builder setTime(int time) {
            this.time = time;
            return this;
        }

        /**
         * Each call asks ADFacadeFactory again with the fields as they are at that moment.
         */
        public ADFacade build() {
            return ADFacadeFactory.create(this);
        }
    }
}
