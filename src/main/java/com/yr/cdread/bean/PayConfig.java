/*
 * Holds the payment configuration as Gson-mapped classes: the outer object keeps four sections,
 * each read from its own JSON key. The sections are the purchasable VIP item lists, the
 * payment-channel flags, the reading-reward numbers and the customer-service contact details. Each
 * nested class implements Serializable on its own, while the outer class does not. Any section
 * missing from the JSON stays null, so callers must check the getters before use.
 * PaymentInfo.isPayInfoValid handles a null section by returning false.
 */
package com.yr.cdread.bean;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.yr.corelib.util.StringValue;

import java.io.Serializable;
import java.util.List;

/**
 * Description:支付配置
 */
public class PayConfig {
  
  /**
   * Payment-channel settings kept as plain int flags straight from the JSON. A key missing from
   * the JSON leaves its field at 0.
   */
  public static class PaymentInfo implements Serializable {
    @SerializedName("ali_app_pay")
    private int aliPay;
    
    @SerializedName("default_pay_type")
    private int defaultPayType;
    
    @SerializedName("default_vip_type")
    private int defaultVipType;
    
    @SerializedName("service_charge")
    private int serviceCharge;
    
    @SerializedName("third_ali_pay")
    private int thirdAliPay;
    
    @SerializedName("wechat_app_pay")
    private int wechatPay;
    
    /**
     * 判断 支付配置信息，是否有效 <br><br>
     *
     * <p>{@code return (info != null && (info.getWechatPay() == 1 || info.getDefaultPayType() == 2))}</p>
     *
     */
    public static boolean isPayInfoValid(PaymentInfo info) {
      // Returns false for null. Otherwise either condition is enough. For example, wechatPay 1
      // with defaultPayType 0 gives true, and wechatPay 0 with defaultPayType 2 also gives true.
      // With wechatPay 0 and defaultPayType 1 it gives false; aliPay and thirdAliPay are never
      // consulted.
      return (info != null && (info.getWechatPay() == 1 || info.getDefaultPayType() == 2));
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
   * One purchasable VIP item. Money amounts stay as the server's strings, so formatting is left to
   * buyBookOff and the StringValue getters, not done at parse time.
   */
  public static class VipItemInfo implements Serializable {
    
    @SerializedName("book_money_discount")
    private String bookMoneyDiscount;
    
    @SerializedName("book_voucher")
    private String bookVoucher;
    
    @SerializedName("bundle_price")
    private String bundlePrice;
    
    @SerializedName("fake_price")
    private String fakePrice;
    
    @SerializedName("is_recommend")
    private int isRecommend;
    
    @SerializedName("item_id")
    private int itemID;
    
    @SerializedName("price")
    private String price;
    
    @SerializedName("score")
    private int score;
    
    @SerializedName("sort")
    private int sort;
    
    @SerializedName("title")
    private String title;
  
    /**
     * Drops an all-zero fractional part from the discount for display. "8.00" and "8.0" become
     * "8", while "8.50" is returned unchanged. Null and empty input are returned as-is.
     */
    public String buyBookOff() {
      String temp = bookMoneyDiscount;
      
      if(TextUtils.isEmpty(temp)) {
        return temp;
      }
  
      // Checked before the suffix test so that "0.00" or "0.0" is returned whole rather than cut
      // to "0". Values such as "0.05" also come back untouched.
      if(temp.startsWith("0.0")) {
        return temp;
      }
      
      if(temp.endsWith(".00") || temp.endsWith(".0")) {
        // The dot is escaped because split takes a regex. Index 0 is the integer part, so "10.00"
        // gives "10".
        return temp.split("\\.")[0];
      }
      
      return temp;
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
     * Wraps the raw fakePrice string without the trimming that buyBookOff applies.
     */
    public StringValue getFakePriceOpt(){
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

    /**
     * Same wrapping as getFakePriceOpt, applied to the raw price string.
     */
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
   * The three VIP item groups, each read from its own JSON key. Any list can be null when its key
   * is absent, and an empty JSON array gives an empty list.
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
   * Reading-reward numbers taken as ints. A missing key leaves the value at 0, so a 0 cannot be
   * told apart from an absent setting.
   */
  public static class ReadingReward implements Serializable {
    
    @SerializedName("book_voucher")
    private int bookVoucher;
    
    @SerializedName("daily_limit")
    private int dailyLimit;
    
    @SerializedName("duration")
    private int duration;
    
    @SerializedName("vip_extra_book_voucher")
    private int vipExtraBookVoucher;
    
    public int getBookVoucher() {
      return bookVoucher;
    }
  
    public int getDailyLimit() {
      return dailyLimit;
    }
  
    public int getDuration() {
      return duration;
    }
  
    public int getVipExtraBookVoucher() {
      return vipExtraBookVoucher;
    }
  
    public void setBookVoucher(int bookVoucher) {
      this.bookVoucher = bookVoucher;
    }
  
    public void setDailyLimit(int dailyLimit) {
      this.dailyLimit = dailyLimit;
    }
  
    public void setDuration(int duration) {
      this.duration = duration;
    }
  
    public void setVipExtraBookVoucher(int vipExtraBookVoucher) {
      this.vipExtraBookVoucher = vipExtraBookVoucher;
    }
  }
  
  /**
   * Contact details for customer service, all kept as the raw strings from the JSON. None of them
   * is validated or reformatted here.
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
   * Top-level sections, filled by Gson from the matching keys. Each one stays null when its key is
   * missing from the response.
   */
  @SerializedName("item_list")
  private ItemList itemList;
  
  @SerializedName("payment_info")
  private PaymentInfo payInfo;
  
  @SerializedName("reading_reward")
  private ReadingReward readingReward;
  
  @SerializedName("service_charge_info")
  private ServiceChargeInfo serviceChargeInfo;
  
  public ItemList getItemList() {
    return itemList;
  }

  public PaymentInfo getPayInfo() {
    return payInfo;
  }

  public ReadingReward getReadingReward() {
    return readingReward;
  }

  public ServiceChargeInfo getServiceChargeInfo() {
    return serviceChargeInfo;
  }

  public void setItemList(ItemList itemList) {
    this.itemList = itemList;
  }

  public void setPayInfo(PaymentInfo payInfo) {
    this.payInfo = payInfo;
  }

  public void setReadingReward(ReadingReward readingReward) {
    this.readingReward = readingReward;
  }

  public void setServiceChargeInfo(ServiceChargeInfo serviceChargeInfo) {
    this.serviceChargeInfo = serviceChargeInfo;
  }
}
