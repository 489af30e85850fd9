/*
 * Gson-mapped, Serializable model of one server configuration response: the outer class holds one
 * nested section per top-level JSON key, and each nested static class maps that section's keys to
 * fields through @SerializedName. Data comes in through Gson deserialization or the setters and
 * leaves through getters, mostly unchanged. A few helpers derive values: buyBookOff trims
 * whole-number discounts, isPayInfoValid tests a payment section, getLoginBootNumInInt parses a
 * count, getTabInfoList orders tabs, and getMessageInString joins upgrade notes. getTabInfoList is
 * the one place that writes into objects it hands out, so a TabInfo position stays unset until it
 * has run.
 */
package com.yr.cdread.bean;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.google.gson.annotations.SerializedName;
import com.yr.cdread.bean.data.BookInfo;
import com.yr.cdread.bean.data.NoticeInfo;
import com.yr.corelib.util.StringValue;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A section whose key is missing from the JSON stays null here, because Gson leaves absent fields
 * at their Java defaults, so callers must null-check what each getter returns.
 */
public class CommonConfig implements Serializable {

    /**
     * 分享信息
     */
    @SerializedName("share_info")
    private ShareInfo shareInfo;

    /**
     * 参数信息
     */
    @SerializedName("param_info")
    private ParamInfo paramInfo;

    /**
     * 支付信息
     */
    @SerializedName("payment_info")
    private PaymentInfo payInfo;

    /**
     * 书架推荐图书信息
     */
    @SerializedName("bookshelf_recommend")
    private List<BookInfo> shelfRecommendBooks;

    /**
     * 书籍相关配置信息
     */
    @SerializedName("novel_config")
    private Config config;

    /**
     * 配置开关信息
     */
    @SerializedName("switch_info")
    private SwitchInfo switchInfo;

    /**
     * 客服信息
     */
    @SerializedName("service_charge_info")
    private ServiceChargeInfo serviceChargeInfo;

    /**
     * VIP商品列表
     */
    @SerializedName("item_list")
    private ItemList itemList;

    /**
     * 底部Tab信息
     */
    @SerializedName("bottom_tab_info")
    private BottomTabInfo bottomTabInfo;

    /**
     * 公告信息
     */
    @SerializedName("placard")
    private NoticeInfo noticeInfo;

    /**
     * 升级信息
     */
    @SerializedName("upgrade_info")
    private UpgradeInfo upgradeInfo;

    /**
     * Transcode信息
     */
    @SerializedName("transcode_info")
    private TranscodeConfigInfo transcodeInfo;

    public BottomTabInfo getBottomTabInfo() {
        return bottomTabInfo;
    }

    public Config getConfig() {
        return config;
    }

    public NoticeInfo getNoticeInfo() {
        return noticeInfo;
    }

    public ParamInfo getParamInfo() {
        return paramInfo;
    }

    public ShareInfo getShareInfo() {
        return shareInfo;
    }

    /**
     * Returns the stored list reference itself, so a caller that adds or removes books changes
     * this config's list too; it is null, not empty, when bookshelf_recommend was absent.
     */
    public List<BookInfo> getShelfRecommendBooks() {
        return shelfRecommendBooks;
    }

    public SwitchInfo getSwitchInfo() {
        return switchInfo;
    }

    public TranscodeConfigInfo getTranscodeInfo() {
        return transcodeInfo;
    }

    public UpgradeInfo getUpgradeInfo() {
        return upgradeInfo;
    }

    public void setBottomTabInfo(BottomTabInfo bottomTabInfo) {
        this.bottomTabInfo = bottomTabInfo;
    }

    public void setConfig(Config config) {
        this.config = config;
    }

    public void setNoticeInfo(NoticeInfo noticeInfo) {
        this.noticeInfo = noticeInfo;
    }

    public void setParamInfo(ParamInfo paramInfo) {
        this.paramInfo = paramInfo;
    }

    public void setShareInfo(ShareInfo shareInfo) {
        this.shareInfo = shareInfo;
    }

    public void setShelfRecommendBooks(List<BookInfo> shelfRecommendBooks) {
        this.shelfRecommendBooks = shelfRecommendBooks;
    }

    public void setSwitchInfo(SwitchInfo switchInfo) {
        this.switchInfo = switchInfo;
    }

    public void setTranscodeInfo(TranscodeConfigInfo transcodeInfo) {
        this.transcodeInfo = transcodeInfo;
    }

    public void setUpgradeInfo(UpgradeInfo upgradeInfo) {
        this.upgradeInfo = upgradeInfo;
    }

    /**
     * One purchasable VIP product; the money amounts are kept as the raw strings the server sent,
     * while the flag, id, score and sort fields are ints that read 0 when their keys are absent.
     */
    public static class VipItemInfo implements Serializable {

        /**
         * 折扣信息
         */
        @SerializedName("book_money_discount")
        private String bookMoneyDiscount;

        /**
         * 书券信息
         */
        @SerializedName("book_voucher")
        private String bookVoucher;

        /**
         * 捆绑价
         */
        @SerializedName("bundle_price")
        private String bundlePrice;

        /**
         * 原价
         */
        @SerializedName("fake_price")
        private String fakePrice;

        /**
         * 是否为推荐商品
         */
        @SerializedName("is_recommend")
        private int isRecommend;

        /**
         * vip类型ID
         */
        @SerializedName("item_id")
        private int itemID;

        /**
         * 售价
         */
        @SerializedName("price")
        private String price;

        @SerializedName("score")
        private int score;

        /**
         * 权重
         */
        @SerializedName("sort")
        private int sort;

        /**
         * 标题
         */
        @SerializedName("title")
        private String title;

        /**
         * 折扣为整数时去掉小数部分
         */
        public String buyBookOff() {
            // Trims only non-empty discounts that do not start with "0.0": "8.00" gives "8", "8.0"
            // gives "8", "8.50" is returned unchanged, and "0.00" stays "0.00" because the prefix
            // test skips it; null or "" falls through and is returned as is.
            if (!TextUtils.isEmpty(bookMoneyDiscount)
                    && !bookMoneyDiscount.startsWith("0.0")) {
                String str = bookMoneyDiscount;
                // Only a trailing ".00" or ".0" counts as a whole number, so "8.10" is left alone
                // even though its value has one decimal.
                if (str.endsWith(".00") || str.endsWith(".0")) {
                    // split takes a regular expression, so the dot is escaped; element 0 is the
                    // part before the first dot, for example "10.00" splits into "10" and "00" and
                    // yields "10".
                    return str.split("\\.")[0];
                }
            }
            return bookMoneyDiscount;
        }

        public String getBookMoneyDiscount() {
            return bookMoneyDiscount;
        }

        public String getBookVoucher() {
            return bookVoucher;
        }

        public String getBundlePrice() {
            return bundlePrice;
        }

        public String getFakePrice() {
            return fakePrice;
        }

        /**
         * Same raw fakePrice string as getFakePrice, handed to StringValue.from for callers that
         * work with that wrapper; getPriceOpt below does the same for price.
         */
        public StringValue getFakePriceOpt() {
            return StringValue.from(fakePrice);
        }

        public int getIsRecommend() {
            return isRecommend;
        }

        public int getItemID() {
            return itemID;
        }

        public String getPrice() {
            return price;
        }

        public StringValue getPriceOpt() {
            return StringValue.from(price);
        }

        public int getScore() {
            return score;
        }

        public int getSort() {
            return sort;
        }

        public String getTitle() {
            return title;
        }

        public void setBookMoneyDiscount(String bookMoneyDiscount) {
            this.bookMoneyDiscount = bookMoneyDiscount;
        }

        public void setBookVoucher(String bookVoucher) {
            this.bookVoucher = bookVoucher;
        }

        public void setBundlePrice(String bundlePrice) {
            this.bundlePrice = bundlePrice;
        }

        public void setFakePrice(String fakePrice) {
            this.fakePrice = fakePrice;
        }

        public void setIsRecommend(int isRecommend) {
            this.isRecommend = isRecommend;
        }

        public void setItemID(int itemID) {
            this.itemID = itemID;
        }

        public void setPrice(String price) {
            this.price = price;
        }

        public void setScore(int score) {
            this.score = score;
        }

        public void setSort(int sort) {
            this.sort = sort;
        }

        public void setTitle(String title) {
            this.title = title;
        }
    }

    /**
     * Three VIP product lists, one per JSON key junior_vip, ordinary_vip and vip; any of them is
     * null when its key is missing, and the lists are returned by reference.
     */
    public static class ItemList implements Serializable {

        @SerializedName("junior_vip")
        private List<VipItemInfo> juniorVipList;

        @SerializedName("ordinary_vip")
        private List<VipItemInfo> ordinaryVipInfoList;

        @SerializedName("vip")
        private List<VipItemInfo> vipItemInfoList;

        public List<VipItemInfo> getJuniorVipList() {
            return juniorVipList;
        }

        public List<VipItemInfo> getOrdinaryVipInfoList() {
            return ordinaryVipInfoList;
        }

        public List<VipItemInfo> getVipItemInfoList() {
            return vipItemInfoList;
        }

        public void setJuniorVipList(List<VipItemInfo> juniorVipList) {
            this.juniorVipList = juniorVipList;
        }

        public void setOrdinaryVipInfoList(List<VipItemInfo> ordinaryVipInfoList) {
            this.ordinaryVipInfoList = ordinaryVipInfoList;
        }

        public void setVipItemInfoList(List<VipItemInfo> vipItemInfoList) {
            this.vipItemInfoList = vipItemInfoList;
        }
    }

    /**
     * Holds desc_line_count; a missing key leaves bookDescLineCount at 0, so callers see 0 rather
     * than null.
     */
    public static class Config implements Serializable {
        @SerializedName("desc_line_count")
        private int bookDescLineCount;

        public int getBookDescLineCount() {
            return bookDescLineCount;
        }

        public void setBookDescLineCount(int bookDescLineCount) {
            this.bookDescLineCount = bookDescLineCount;
        }
    }

    /**
     * Payment switches and defaults sent as ints; each reads 0 when its key is absent.
     */
    public static class PaymentInfo implements Serializable {

        /**
         * AliPay
         */
        @SerializedName("ali_app_pay")
        private int aliPay;

        /**
         * DefaultPayType
         */
        @SerializedName("default_pay_type")
        private int defaultPayType;

        @SerializedName("default_vip_type")
        private int defaultVipType;

        @SerializedName("service_charge")
        private int serviceCharge;

        @SerializedName("third_ali_pay")
        private int thirdAliPay;

        /**
         * 是否开启微信支付
         */
        @SerializedName("wechat_app_pay")
        private int wechatPay;

        /**
         * Static so it can be handed a null section: null returns false without dereferencing.
         * Otherwise it is true when wechatPay is exactly 1 or defaultPayType is exactly 2; aliPay
         * and thirdAliPay are not consulted. Example: wechatPay 0 with defaultPayType 2 gives
         * true, wechatPay 0 with defaultPayType 1 gives false.
         */
        public static boolean isPayInfoValid(PaymentInfo payInfo) {
            return payInfo != null && (payInfo.getWechatPay() == 1 || payInfo.getDefaultPayType() == 2);
        }

        public int getAliPay() {
            return aliPay;
        }

        public int getDefaultPayType() {
            return defaultPayType;
        }

        public int getDefaultVipType() {
            return defaultVipType;
        }

        public int getServiceCharge() {
            return serviceCharge;
        }

        public int getThirdAliPay() {
            return thirdAliPay;
        }

        public int getWechatPay() {
            return wechatPay;
        }

        public void setAliPay(int aliPay) {
            this.aliPay = aliPay;
        }

        public void setDefaultPayType(int defaultPayType) {
            this.defaultPayType = defaultPayType;
        }

        public void setDefaultVipType(int defaultVipType) {
            this.defaultVipType = defaultVipType;
        }

        public void setServiceCharge(int serviceCharge) {
            this.serviceCharge = serviceCharge;
        }

        public void setThirdAliPay(int thirdAliPay) {
            this.thirdAliPay = thirdAliPay;
        }

        public void setWechatPay(int wechatPay) {
            this.wechatPay = wechatPay;
        }
    }

    /**
     * Miscellaneous parameters; entry_recommend_num arrives as a string, and getLoginBootNumInInt
     * turns it into an int.
     */
    public static class ParamInfo implements Serializable {

        @SerializedName("app_exit_url")
        private String appExitUrl;

        @SerializedName("is_examine")
        private int isExamine;

        /**
         * The JSON key app_sdk_status fills isOceanSDKOn; the int is 0 when absent.
         */
        @SerializedName("app_sdk_status")
        private int isOceanSDKOn;

        /**
         * is_tao_command is held as a String, not an int, so it is null rather than 0 when absent.
         */
        @SerializedName("is_tao_command")
        private String isTaoommand;

        @SerializedName("entry_recommend_num")
        private String loginBootNum;

        @SerializedName("tao_command")
        private String taoommand;

        public String getAppExitUrl() {
            return appExitUrl;
        }

        public int getIsExamine() {
            return isExamine;
        }

        public int getIsOceanSDKOn() {
            return isOceanSDKOn;
        }

        public String getIsTaoommand() {
            return isTaoommand;
        }

        public String getLoginBootNum() {
            return loginBootNum;
        }

        /**
         * Falls back to 0 whenever parsing fails: null and "" make parseInt throw
         * NumberFormatException, as do " 3" (parseInt does not trim), "3.0" and values beyond int
         * range. "3" gives 3 and "-2" gives -2, so negatives pass through unclamped.
         */
        public int getLoginBootNumInInt() {
            try {
                return Integer.parseInt(loginBootNum);
            } catch (NullPointerException | NumberFormatException e) {
                return 0;
            }
        }

        public String getTaoommand() {
            return taoommand;
        }

        public void setAppExitUrl(String appExitUrl) {
            this.appExitUrl = appExitUrl;
        }

        public void setIsExamine(int isExamine) {
            this.isExamine = isExamine;
        }

        public void setIsOceanSDKOn(int isOceanSDKOn) {
            this.isOceanSDKOn = isOceanSDKOn;
        }

        public void setIsTaoommand(String isTaoommand) {
            this.isTaoommand = isTaoommand;
        }

        public void setLoginBootNum(String loginBootNum) {
            this.loginBootNum = loginBootNum;
        }

        public void setTaoommand(String taoommand) {
            this.taoommand = taoommand;
        }
    }

    /**
     * Customer service contact strings, one per JSON key; each is null when its key is missing.
     */
    public static class ServiceChargeInfo implements Serializable {

        @SerializedName("service_qq")
        private String serviceQq;

        @SerializedName("wechat_id")
        private String wechatId;

        @SerializedName("wechat_name")
        private String wechatName;

        @SerializedName("wechat_qr_code")
        private String wechatQrCode;

        public String getServiceQq() {
            return serviceQq;
        }

        public String getWechatId() {
            return wechatId;
        }

        public String getWechatName() {
            return wechatName;
        }

        public String getWechatQrCode() {
            return wechatQrCode;
        }

        public void setServiceQq(String serviceQq) {
            this.serviceQq = serviceQq;
        }

        public void setWechatId(String wechatId) {
            this.wechatId = wechatId;
        }

        public void setWechatName(String wechatName) {
            this.wechatName = wechatName;
        }

        public void setWechatQrCode(String wechatQrCode) {
            this.wechatQrCode = wechatQrCode;
        }
    }

    /**
     * Share URLs for a book list and for a single book, taken from book_list_url and novel_url.
     */
    public static class ShareInfo implements Serializable {

        @SerializedName("book_list_url")
        private String bookListShareUrl;

        @SerializedName("novel_url")
        private String bookShareUrl;

        public String getBookListShareUrl() {
            return bookListShareUrl;
        }

        public String getBookShareUrl() {
            return bookShareUrl;
        }

        public void setBookListShareUrl(String bookListShareUrl) {
            this.bookListShareUrl = bookListShareUrl;
        }

        public void setBookShareUrl(String bookShareUrl) {
            this.bookShareUrl = bookShareUrl;
        }
    }

    /**
     * Display switches as ints; each is 0 when its key is absent.
     */
    public static class SwitchInfo implements Serializable {
        @SerializedName("hide_auto_buy")
        private int hideAutoBuy;

        @SerializedName("sex_show")
        private int sexShow;

        public int getHideAutoBuy() {
            return hideAutoBuy;
        }

        public int getSexShow() {
            return sexShow;
        }

        public void setHideAutoBuy(int hideAutoBuy) {
            this.hideAutoBuy = hideAutoBuy;
        }

        public void setSexShow(int sexShow) {
            this.sexShow = sexShow;
        }
    }

    /**
     * Six named tab slots filled from the keys first through sixth. The fields are declared in
     * alphabetical order, so display order comes from getTabInfoList, not from field order.
     */
    public static class BottomTabInfo implements Serializable {
        @SerializedName("fifth")
        private TabInfo fifthTab;

        @SerializedName("first")
        private TabInfo firstTab;

        @SerializedName("fourth")
        private TabInfo fourthTab;

        @SerializedName("second")
        private TabInfo secondTab;

        @SerializedName("sixth")
        private TabInfo sixthTab;

        @SerializedName("third")
        private TabInfo thirdTab;

        public TabInfo getFifthTab() {
            return fifthTab;
        }

        public TabInfo getFirstTab() {
            return firstTab;
        }

        public TabInfo getFourthTab() {
            return fourthTab;
        }

        public TabInfo getSecondTab() {
            return secondTab;
        }

        public TabInfo getSixthTab() {
            return sixthTab;
        }

        /**
         * 按顺序收集非空的Tab并设置其位置
         */
        @NonNull
        public List<TabInfo> getTabInfoList() {
            // Walks the slots from first to sixth, skipping nulls, and stamps each present tab
            // with its slot index rather than its list index. Example: with only first, third and
            // fifth set, the list has three entries whose positions are "0", "2" and "4". The
            // result is never null; with all six slots null it is empty. Because setPosition
            // writes into the stored TabInfo objects, the positions stay on those fields after the
            // call, and repeated calls write the same values again.
            List<TabInfo> list = new ArrayList<>();
            if (null != firstTab) {
                // String.valueOf(0) yields "0"; positions are stored as strings from "0" to "5".
                firstTab.setPosition(String.valueOf(0));
                list.add(firstTab);
            }
            if (null != secondTab) {
                secondTab.setPosition(String.valueOf(1));
                list.add(secondTab);
            }
            if (null != thirdTab) {
                thirdTab.setPosition(String.valueOf(2));
                list.add(thirdTab);
            }
            if (null != fourthTab) {
                fourthTab.setPosition(String.valueOf(3));
                list.add(fourthTab);
            }
            if (null != fifthTab) {
                fifthTab.setPosition(String.valueOf(4));
                list.add(fifthTab);
            }
            if (null != sixthTab) {
                sixthTab.setPosition(String.valueOf(5));
                list.add(sixthTab);
            }
            return list;
        }

        public TabInfo getThirdTab() {
            return thirdTab;
        }

        public void setFifthTab(TabInfo fifthTab) {
            this.fifthTab = fifthTab;
        }

        public void setFirstTab(TabInfo firstTab) {
            this.firstTab = firstTab;
        }

        public void setFourthTab(TabInfo fourthTab) {
            this.fourthTab = fourthTab;
        }

        public void setSecondTab(TabInfo secondTab) {
            this.secondTab = secondTab;
        }

        public void setSixthTab(TabInfo sixthTab) {
            this.sixthTab = sixthTab;
        }

        public void setThirdTab(TabInfo thirdTab) {
            this.thirdTab = thirdTab;
        }
    }

    /**
     * Upgrade description from upgrade_info; ints read 0 and strings and lists read null when
     * their keys are absent.
     */
    public static class UpgradeInfo implements Serializable {

        /**
         * 是否强制升级
         */
        @SerializedName("is_forced_upgrade")
        private int isForcedUpgrade;

        /**
         * APK文件MD5
         */
        @SerializedName("md5")
        private String md5;

        /**
         * 升级说明
         */
        @SerializedName("message")
        private List<String> message;

        /**
         * 文件大小
         */
        @SerializedName("package_size")
        private String packageSize;

        @SerializedName("upgrade_code")
        private int upgradeCode;

        /**
         * 升级方案模型
         */
        @SerializedName("upgrade_mode")
        private int upgradeMode;

        /**
         * 下载地址
         */
        @SerializedName("url")
        private String url;

        /**
         * 版本号
         */
        @SerializedName("version")
        private String version;

        public int getIsForcedUpgrade() {
            return isForcedUpgrade;
        }

        public String getMd5() {
            return md5;
        }

        public List<String> getMessage() {
            return message;
        }

        /**
         * Returns "" for a null or empty list; otherwise every note is followed by a newline, the
         * last one included, so ["a", "b"] gives "a\nb\n". A null element is appended as the text
         * "null" by StringBuilder.
         */
        public String getMessageInString() {
            if (message == null || message.isEmpty()) {
                return "";
            }
            StringBuilder sb = new StringBuilder();
            for (String s : message) {
                sb.append(s).append('\n');
            }
            return sb.toString();
        }

        public String getPackageSize() {
            return packageSize;
        }

        public int getUpgradeCode() {
            return upgradeCode;
        }

        public int getUpgradeMode() {
            return upgradeMode;
        }

        public String getUrl() {
            return url;
        }

        public String getVersion() {
            return version;
        }

        /**
         * Only exactly 1 counts as forced; 0 (also the value when the key is absent), 2 or -1 all
         * give false.
         */
        public boolean isForcedUpgrade() {
            return isForcedUpgrade == 1;
        }

        public void setIsForcedUpgrade(int isForcedUpgrade) {
            this.isForcedUpgrade = isForcedUpgrade;
        }

        public void setMd5(String md5) {
            this.md5 = md5;
        }

        public void setMessage(List<String> message) {
            this.message = message;
        }

        public void setPackageSize(String packageSize) {
            this.packageSize = packageSize;
        }

        public void setUpgradeCode(int upgradeCode) {
            this.upgradeCode = upgradeCode;
        }

        public void setUpgradeMode(int upgradeMode) {
            this.upgradeMode = upgradeMode;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public void setVersion(String version) {
            this.version = version;
        }
    }

    /**
     * 底部 Tab 的一项；position 为它在 BottomTabInfo 中的固定槽位，由 getTabInfoList 写入。
     */
    public static class TabInfo implements Serializable {

        /**
         * Null until getTabInfoList assigns this tab's slot digit; a value set by hand beforehand
         * is overwritten when that method runs while the tab occupies a slot.
         */
        private String position;

        public void setPosition(String position) {
            this.position = position;
        }
    }

}
