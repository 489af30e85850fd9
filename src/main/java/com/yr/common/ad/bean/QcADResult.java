/*
 * Gson-mapped model of an ad response: it extends BaseResult typed with QcAdInfo, and each
 * QcAdInfo describes one ad plan, how it is promoted and a list of material entries such as image,
 * title and links. Fields annotated with SerializedName read snake_case JSON keys, while fields
 * without the annotation use their Java name as the key. Click handling reads promotionType,
 * isArouse, url and universalLink to choose between launching a deep link, downloading an APK or
 * opening a web page. It reports and counts the id of nextShowMaterialInfo.
 */
package com.yr.common.ad.bean;

import com.google.gson.annotations.SerializedName;
import com.yr.corelib.bean.BaseResult;

import java.io.Serializable;
import java.util.List;

public class QcADResult extends BaseResult<QcADResult.QcAdInfo> {

    /**
     * One ad plan. It is Serializable, so every field type it holds, including the nested material
     * bean, must stay Serializable too.
     */
    public static class QcAdInfo implements Serializable {
        /**
         * Changing this value makes instances serialized before the change fail to deserialize
         * with InvalidClassException.
         */
        private static final long serialVersionUID = 2897982492139494621L;
        /**
         * Plan id, sent as the label of the qc_ad_click and qc_ad_loaded analytics events.
         */
        @SerializedName("plan_id")
        private int planId;
        @SerializedName("position_num")
        private int position;
        @SerializedName("show_type")
        private int showType;
        /**
         * The click handler treats 1 as an app promotion (deep link or APK download) and 2 as a
         * web page. For any other value it only reports the click.
         */
        @SerializedName("promotion_type")
        private int promotionType;
        /**
         * Compared against 1. On app ads it enables the deep link attempt, and on web ads it is
         * passed as a boolean flag when the page is opened.
         */
        @SerializedName("is_arouse")
        private int isArouse;
        /**
         * Download URL for app ads and page URL for web ads. An app ad with an empty url gets
         * neither the deep link nor the download.
         */
        private String url;
        /**
         * Deep link tried before downloading. It is used only when isArouse is 1 and some activity
         * resolves it.
         */
        @SerializedName("universal_link")
        private String universalLink;
        @SerializedName("package_name")
        private String packageName;
        @SerializedName("app_name")
        private String appName;
        @SerializedName("material_info")
        private List<MaterialInfoBean> materialInfo;
        /**
         * It has no SerializedName, so Gson fills it only from a JSON key spelled
         * nextShowMaterialInfo. Both listener callbacks return early while it is null.
         */
        private MaterialInfoBean nextShowMaterialInfo;
        @SerializedName("plan_name")
        private String planName;

        public void click(){
            if (promotionType == 1){
                //app
            }else if (promotionType == 2){
                //h5
            }
        }

        public String getAppName() {
            return appName;
        }

        public int getIsArouse() {
            return isArouse;
        }

        public List<MaterialInfoBean> getMaterialInfo() {
            return materialInfo;
        }

        public MaterialInfoBean getNextShowMaterialInfo() {
            return nextShowMaterialInfo;
        }

        public String getPackageName() {
            return packageName;
        }

        public int getPlanId() {
            return planId;
        }

        public String getPlanName() {
            return planName;
        }

        public int getPosition() {
            return position;
        }


        public int getPromotionType() {
            return promotionType;
        }

        public int getShowType() {
            return showType;
        }

        public String getUniversalLink() {
            return universalLink;
        }

        public String getUrl() {
            return url;
        }

        public void setAppName(String appName) {
            this.appName = appName;
        }

        public void setIsArouse(int isArouse) {
            this.isArouse = isArouse;
        }

        public void setMaterialInfo(List<MaterialInfoBean> materialInfo) {
            this.materialInfo = materialInfo;
        }

        public void setNextShowMaterialInfo(MaterialInfoBean nextShowMaterialInfo) {
            this.nextShowMaterialInfo = nextShowMaterialInfo;
        }

        public void setPackageName(String packageName) {
            this.packageName = packageName;
        }

        public void setPlanId(int planId) {
            this.planId = planId;
        }

        public void setPlanName(String planName) {
            this.planName = planName;
        }

        public void setPosition(int position) {
            this.position = position;
        }

        public void setPromotionType(int promotionType) {
            this.promotionType = promotionType;
        }

        public void setShowType(int showType) {
            this.showType = showType;
        }

        public void setUniversalLink(String universalLink) {
            this.universalLink = universalLink;
        }

        public void setUrl(String url) {
            this.url = url;
        }


        /**
         * One creative within a plan. Its id feeds the statistics report, the click counter and
         * the downloaded APK file name.
         */
        public static class MaterialInfoBean implements Serializable{
            private static final long serialVersionUID = 8035261299870027581L;
            private int id;
            private String image;
            private String title;
            @SerializedName("url")
            private String url;
            @SerializedName("video_url")
            private String videoUrl;
            private String description;
            private String logo;
            /**
             * Kept in snake_case so Gson maps it to the button_name key without an annotation.
             */
            private String button_name;

            public String getButton_name() {
                return button_name;
            }

            public String getDescription() {
                return description;
            }

            public int getId() {
                return id;
            }

            public String getImage() {
                return image;
            }

            public String getLogo() {
                return logo;
            }

            public String getTitle() {
                return title;
            }

            public String getUrl() {
                return url;
            }

            public String getVideoUrl() {
                return videoUrl;
            }

            public void setButton_name(String button_name) {
                this.button_name = button_name;
            }

            public void setDescription(String description) {
                this.description = description;
            }

            public void setId(int id) {
                this.id = id;
            }

            public void setImage(String image) {
                this.image = image;
            }

            public void setLogo(String logo) {
                this.logo = logo;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            public void setUrl(String url) {
                this.url = url;
            }

            public void setVideoUrl(String videoUrl) {
                this.videoUrl = videoUrl;
            }
        }
    }
}
