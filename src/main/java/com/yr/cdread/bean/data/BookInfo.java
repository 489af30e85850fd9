/*
 * Holds one book as mapped from server JSON by Gson: each @SerializedName field takes the value of
 * that JSON key. The static helpers take a possibly null book and answer yes/no questions about
 * sharing, VIP status, free plans and validity, returning false on null. Translated books carry an
 * ordered list of source channels, and currentChannelId is a cursor into that list. getChannel,
 * nextChannelsavaToCurrentChannel and setCurrentChannel all read or rewrite that cursor, so the
 * order of calls decides which channel later calls see. parse builds a partial book from a
 * database row.
 */
package com.yr.cdread.bean.data;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.coder.mario.android.utils.NumberUtils;
import com.google.gson.annotations.SerializedName;
import com.yr.cdread.bean.NetShelfBook;
import com.yr.cdread.dao.bean.BookInfoDatabase;
import com.yr.cdread.dao.bean.ReadHistory;
import com.yr.corelib.util.StringValue;

import java.io.Serializable;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.List;

public class BookInfo implements Serializable {
    @SerializedName("novel_id")
    private String id;
    /**
     * A null freePlan means the book has no free plan, and every helper here checks for null
     * before reading it.
     */
    @SerializedName("free_plan")
    private FreePlan freePlan; //是否限免

    /**
     * Being transient, this field is skipped by Java serialization and by Gson's default settings,
     * so it must be set again with setReadHistory after a book is restored.
     */
    private transient ReadHistory readHistory;

    @SerializedName("novel_name")
    private String name;
    @SerializedName("novel_info")
    private String description;
    @SerializedName("novel_chapter")
    private String chapter;
    @SerializedName("chapter_uptime")
    private String update;
    @SerializedName("novel_author")
    private String author;
    @SerializedName("rec_img")
    private String recImg;
    @SerializedName("novel_cover")
    private String cover;
    @SerializedName("novel_wordnumber")
    private String words;
    @SerializedName("novel_tags")
    private List<String> tags;
    @SerializedName("type_name")
    private String type;
    @SerializedName("update_tip")
    private String updateTip;//更新提示
    /**
     * Flags in this class are kept as strings and only the exact text "1" counts as set, so null,
     * "0" or " 1" all count as unset.
     */
    @SerializedName("novel_isvip")
    private String vip;
    @SerializedName("novel_allclick")
    private String hit;
    @SerializedName("novel_chapter_free_num")
    private int chapterFreeNum;
    @SerializedName("novel_ispay")
    private String isPay;
    @SerializedName("novel_chapter_ispay")
    private String novelChapterIspay;
    private long time;
    @SerializedName("is_free_plan")
    private int isFree;
    @SerializedName("novel_pay_price")
    private String payPrice; // #全本价格
    @SerializedName("novel_pay_faker_price")
    private String payFakerPrice; // #全本定价
    @SerializedName("novel_process")
    private int process;//连载状态, 1连载 2完结 3断更
    @SerializedName("copyright")
    private String copyRight;
    @SerializedName("update_timestamp")
    private long updateTime;
    @SerializedName("novel_create_timestamp")
    private long createTime; //书籍创建时的时间戳
    /**
     * supportShare is only consulted when vip is "1".
     */
    @SerializedName("novel_isshare")
    private String supportShare; //是否可分享 0=不可以 1=可以
    @SerializedName("novel_comment")
    private String commentDescription;
    @SerializedName("position_data_isnew")
    private String isNew; //是否是新书 1表示新书
    @SerializedName("position_data_ishot")
    private String isHot; //是否是热门书籍 1表示热门
    @SerializedName("is_crawl")
    private int isTranslate; //是否是翻译书, 1
    /**
     * This is a cursor matched against TranslateChannel.channelId, and a value of 0 or less means
     * no channel has been chosen yet. getChannel and nextChannelsavaToCurrentChannel write it
     * back.
     */
    @SerializedName("current_channel_id")
    private int currentChannelId;
    /**
     * List order matters here, because stepping to the next channel moves to index i+1 of this
     * list.
     */
    @SerializedName("crawl_append")
    private List<TranslateChannel> channels;
    @SerializedName("junior_vip_free")
    private String juniorVipBook; //是否是免费的vip书籍，0非vip，1是vip
    @SerializedName("chapter_list")
    private List<String> catalogSet; // book 详情的目录
    @SerializedName("booklist_data")
    private List<BookBill> bookBillList;//本书相关书单
    @SerializedName("author_novels")
    private List<BookInfo> authorNovels; //作者其他书
    @SerializedName("bookshelf")
    private NetShelfBook shelfRecord;//书架记录
    @SerializedName("author_id")
    private String authorId; //作者的id
    private int readChapter; // 已阅读的章节
    private int from;

    // 书籍是否可以分享
    public static boolean supportShare(BookInfo bookInfo) {
        if (bookInfo == null) return false;
        boolean share = true;
        if("1".equals(bookInfo.getVip())) {
            share = 1 == NumberUtils.parseInt(bookInfo.supportShare, 0);
        }
        return share;
    }

    /** 判断书籍是否是用户vip专享 */
    public static boolean isVip(BookInfo info) {
        return info != null && "1".equals(info.getVip());
    }

    // 判断书籍是否是vip限免
    public static boolean isVipLimitFree(BookInfo book) {
        return book != null && book.getFreePlan() != null && book.getFreePlan().isVipStatus();
    }

    /**
     * TextUtils.isEmpty treats both null and "" as empty, so both id and name must hold at least
     * one character.
     */
    public static boolean isValid(BookInfo bookInfo) {
        if (bookInfo == null){
            return false;
        }else if (TextUtils.isEmpty(bookInfo.getId()) || TextUtils.isEmpty(bookInfo.getName())){
            return false;
        }else {
            return true;
        }
    }

    /**
     * endTime must be epoch milliseconds to compare with currentTimeMillis. An absent end date
     * deserializes to 0 and always returns false. The logic is the same as FreePlan.isActive.
     */
    public static boolean isLimitFree(BookInfo bookInfo) {
        return bookInfo != null && bookInfo.getFreePlan() != null && bookInfo.getFreePlan().getEndTime() > System.currentTimeMillis();
    }

    public static final int LOADING =  1;// 	1连载
    public static final int COMPLETE =  2;// 	2完结
    public static final int TERMINATE =  3;// 3断更
    /**
     * With SOURCE retention this annotation is dropped at compile time and never reaches the class
     * file.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface UpdateType {}

    /**
     * Returns the channel whose id equals the cursor. When the cursor is unset or matches nothing,
     * it falls back to the first channel and stores that id, so repeated calls stay stable.
     * Example: ids [5, 7] with cursor 9 returns channel 5 and sets the cursor to 5. An empty or
     * null list returns null and leaves the cursor alone.
     */
    public TranslateChannel getChannel(){
        if (channels==null || channels.size()<1){
            return null;
        }
        if (currentChannelId >0){
            for (TranslateChannel c : channels) {
                if (c.channelId == currentChannelId){
                    return c;
                }
            }
        }
        currentChannelId = channels.get(0).channelId;
        return channels.get(0);
    }

    public int getCurrentChannelId(){
        try {
            // With an empty but non-null list, getChannel returns null and the resulting
            // NullPointerException is caught here, so the result is 0. This call can also move the
            // cursor as a side effect of getChannel.
            return getChannels()==null ? 0 : getChannel().getChannelId();
        } catch (Exception e) {
            return 0;
        }
    }

    /** 切换到当前渠道的下一个渠道并记为当前渠道，当前渠道已是最后一个时返回 null，未找到当前渠道时用第一个渠道 */
    public TranslateChannel nextChannelsavaToCurrentChannel(){
        if (channels==null || channels.size()<1){
            return null;
        }
        if (currentChannelId >0 ){
            for (int i=0;i<channels.size();i++) {
                TranslateChannel c = channels.get(i);
                if (c.channelId == currentChannelId){
                    if (i+1<channels.size()){
                        currentChannelId = channels.get(i+1).channelId;
                        return channels.get(i+1);
                    }else {
                        return null;
                    }
                }
            }
        }
        currentChannelId = channels.get(0).channelId;
        return channels.get(0);
    }

    /** 判断 nextChannelsavaToCurrentChannel() 是否还能取到渠道 */
    public boolean isExNextChannelsavaToCurrentChannel(){
        if (channels==null || channels.size()<1){
            return false;
        }
        if (currentChannelId >0 ){
            for (int i=0;i<channels.size();i++) {
                TranslateChannel c = channels.get(i);
                if (c.channelId == currentChannelId){
                    if (i+1<channels.size()){
                        return true;
                    }else {
                        return false;
                    }
                }
            }
        }
        return true;
    }

    /**
     * Only the fields set below are copied. freePlan, process, channels, prices and the other
     * fields keep their Java defaults (null or 0). A null row throws instead of returning an empty
     * book.
     */
    @Deprecated
    public static BookInfo parse(BookInfoDatabase info){
        if (info==null){
            throw new IllegalArgumentException("BookInfo.parse's argument must not be null");
        }
        BookInfo bookInfo = new BookInfo();
        bookInfo.setDescription(info.getDescription());
        bookInfo.setChapter(info.getChapter());
        bookInfo.setUpdate(info.getUpdate());
        bookInfo.setAuthor(info.getAuthor());
        bookInfo.setRecImg(info.getRecImg());
        bookInfo.setCover(info.getCover());
        bookInfo.setWords(info.getWords());
        bookInfo.setTags(info.getTags());
        bookInfo.setType(info.getType());
        bookInfo.setName(info.getName());
        bookInfo.setVip(info.getVip());
        bookInfo.setHit(info.getHit());
        bookInfo.setId(info.getId());
        // A null or non-numeric isFree string makes Integer.parseInt throw NumberFormatException,
        // so isFree becomes 0.
        try {
            bookInfo.setIsFree(Integer.parseInt(info.getIsFree()));
        } catch (NumberFormatException e) {
            bookInfo.setIsFree(0);
        }
        bookInfo.setIsPay(info.getIsPay());
        bookInfo.setNovelChapterIspay(info.getNovelChapterIspay());
        bookInfo.setTime(info.getTime());
        // The stored update time is converted through StringValue, with 0L given as the fallback
        // value.
        bookInfo.setUpdateTime(StringValue.from(info.getUpdateTime()).toLongOr(0L));
        return bookInfo;
    }

    public String getAuthor() {
        return author;
    }

    public String getAuthorId() {
        return authorId;
    }

    public List<BookInfo> getAuthorNovels() {
        return authorNovels;
    }

    public List<BookBill> getBookBillList() {
        return bookBillList;
    }

    public List<String> getCatalogSet() {
        return catalogSet;
    }

    public List<TranslateChannel> getChannels() {
        return channels;
    }

    public int getIsFree() {
        return isFree;
    }

    public String getChapter() {
        return chapter;
    }

    public int getChapterFreeNum() {
        return chapterFreeNum;
    }

    public String getCommentDescription() {
        return commentDescription;
    }

    public String getCopyRight() {
        return copyRight;
    }

    public String getCover() {
        return cover;
    }

    public long getCreateTime() {
        return createTime;
    }

    public String getDescription() {
        return description;
    }

    public FreePlan getFreePlan() {
        return freePlan;
    }

    public String getHit() {
        return hit;
    }

    public StringValue getHitOpt() {
        return StringValue.from(hit);
    }

    public String getId() {
        return id;
    }

    public StringValue getIdOpt() {
        return StringValue.from(id);
    }

    public String getIsHot() {
        return isHot;
    }

    public String getIsNew() {
        return isNew;
    }

    public String getIsPay() {
        return isPay;
    }

    public int getIsTranslate() {
        return isTranslate;
    }

    public String getJuniorVipBook() {
        return juniorVipBook;
    }

    public String getName() {
        return name;
    }

    public String getNovelChapterIspay() {
        return novelChapterIspay;
    }

    public String getPayFakerPrice() {
        return payFakerPrice;
    }

    public String getPayPrice() {
        return payPrice;
    }

    public int getProcess() {
        return process;
    }

    /**
     * Any value other than 1, 2 or 3 returns the same label as LOADING. This includes 0, the value
     * when the JSON has no novel_process key.
     */
    public String getProcessString(){
        if (process ==LOADING){
            return "连载";
        }else if (process ==COMPLETE){
            return "完成";
        }else if (process ==TERMINATE){
            return "断更";
        }else {
            return "连载";//default
        }
    }

    public String getRecImg() {
        return recImg;
    }

    public String getSupportShare() {
        return supportShare;
    }

    /**
     * The parse uses 0 as its fallback, so null or non-numeric text is reported as 0.
     */
    public int getSupportShareInt() {
        return NumberUtils.parseInt(supportShare, 0);
    }

    public List<String> getTags() {
        return tags;
    }

    public long getTime() {
        return time;
    }

    public String getType() {
        return type;
    }

    public String getUpdate() {
        return update;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    public String getUpdateTip() {
        return updateTip;
    }

    public String getVip() {
        return vip;
    }

    public String getWords() {
        return words;
    }

    public boolean isHot() {
        return "1".equals(isHot);
    }

    public boolean isJuniorVipBook(){
        return "1".equals(juniorVipBook);
    }

    public boolean isNew() {
        return "1".equals(isNew);
    }

    /**
     * Only exactly 1 counts as a translated book.
     */
    public boolean isTranslate() {
        return isTranslate==1;
    }

    public ReadHistory getReadHistory() {
        return readHistory;
    }

    public NetShelfBook getShelfRecord() {
        return shelfRecord;
    }

    /**
     * This is the instance form of isVipLimitFree and likewise does not check the plan's end time.
     */
    public boolean isVipStatus() {
        return getFreePlan() != null && getFreePlan().isVipStatus();
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public void setAuthorId(String authorId) {
        this.authorId = authorId;
    }

    public void setAuthorNovels(List<BookInfo> authorNovels) {
        this.authorNovels = authorNovels;
    }

    public void setBookBillList(List<BookBill> bookBillList) {
        this.bookBillList = bookBillList;
    }

    public void setCatalogSet(List<String> catalogSet) {
        this.catalogSet = catalogSet;
    }

    public void setChannels(List<TranslateChannel> channels) {
        this.channels = channels;
    }

    public void setIsFree(int isFree) {
        this.isFree = isFree;
    }

    public void setChapter(String chapter) {
        this.chapter = chapter;
    }

    public void setChapterFreeNum(int chapterFreeNum) {
        this.chapterFreeNum = chapterFreeNum;
    }

    public void setCommentDescription(String commentDescription) {
        this.commentDescription = commentDescription;
    }

    public void setCopyRight(String copyRight) {
        this.copyRight = copyRight;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    /**
     * An id that is not in channels is not rejected here; the next getChannel call falls back to
     * the first channel.
     */
    public void setCurrentChannel(int currentChannel) {
        this.currentChannelId = currentChannel;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setFreePlan(FreePlan freePlan) {
        this.freePlan = freePlan;
    }

    public void setHit(String hit) {
        this.hit = hit;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setIsHot(String isHot) {
        this.isHot = isHot;
    }

    public void setIsNew(String isNew) {
        this.isNew = isNew;
    }

    public void setIsPay(String isPay) {
        this.isPay = isPay;
    }

    public void setIsTranslate(int isTranslate) {
        this.isTranslate = isTranslate;
    }

    public void setJuniorVipBook(String juniorVipBook) {
        this.juniorVipBook = juniorVipBook;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setNovelChapterIspay(String novelChapterIspay) {
        this.novelChapterIspay = novelChapterIspay;
    }

    public void setPayFakerPrice(String payFakerPrice) {
        this.payFakerPrice = payFakerPrice;
    }

    public void setPayPrice(String payPrice) {
        this.payPrice = payPrice;
    }

    public void setProcess(int process) {
        this.process = process;
    }

    public void setRecImg(String recImg) {
        this.recImg = recImg;
    }

    public void setSupportShare(String supportShare) {
        this.supportShare = supportShare;
    }

    public void setTags(List<String> tags) {
        this.tags = tags;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setUpdate(String update) {
        this.update = update;
    }

    public void setUpdateTime(long updateTime) {
        this.updateTime = updateTime;
    }

    public void setUpdateTip(String updateTip) {
        this.updateTip = updateTip;
    }

    public void setVip(String vip) {
        this.vip = vip;
    }

    public void setWords(String words) {
        this.words = words;
    }

    public void setReadHistory(ReadHistory readHistory) {
        this.readHistory = readHistory;
    }

    public void setShelfRecord(NetShelfBook shelfRecord) {
        this.shelfRecord = shelfRecord;
    }

    public int getReadChapter() {
        return readChapter;
    }

    public void setReadChapter(int readChapter) {
        this.readChapter = readChapter;
    }

    public int getFrom() {
        return from;
    }

    public void setFrom(int from) {
        this.from = from;
    }

    @Override
    public String toString() {
        // The text includes only the identity and payment fields, not the whole record.
        return "BookInfo{" +
                "id='" + id + '\'' +
                ", name='" + name + '\'' +
                ", isVip='" + vip + '\'' +
                ", isPay='" + isPay + '\'' +
                ", isChapterPay='" + novelChapterIspay + '\'' +
                ", isFree=" + isFree +
                '}';
    }

    /**
     * One source of a translated book's chapters, filled by Gson from the crawl_* keys. It can be
     * sent through a Parcel or through Java serialization.
     */
    public static class TranslateChannel implements Parcelable, Serializable {
        @SerializedName("crawl_source_id")
        private int channelId;
        @SerializedName("crawl_source_name")
        private String channelName;
        @SerializedName("chapter_list_url")
        private String chapterListUrl;
        private String latestChapter;
        private String latestTime;
        private String latestState;

        /**
         * This no-argument constructor must be written out because declaring the Parcel
         * constructor removes the default one.
         */
        public TranslateChannel(){
        }
        public int getChannelId() {
            return channelId;
        }

        public String getChannelName() {
            return channelName;
        }

        public String getChapterListUrl() {
            return chapterListUrl;
        }

        public String getLatestChapter() {
            return latestChapter;
        }

        public String getLatestState() {
            return latestState;
        }

        public String getLatestTime() {
            return latestTime;
        }

        public void setChannelId(int channelId) {
            this.channelId = channelId;
        }

        public void setChannelName(String channelName) {
            this.channelName = channelName;
        }

        public void setChapterListUrl(String chapterListUrl) {
            this.chapterListUrl = chapterListUrl;
        }

        public void setLatestChapter(String latestChapter) {
            this.latestChapter = latestChapter;
        }

        public void setLatestState(String latestState) {
            this.latestState = latestState;
        }

        public void setLatestTime(String latestTime) {
            this.latestTime = latestTime;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // Fields are written in a fixed order, and the Parcel constructor below must read them
            // back in exactly the same order and with the same types.
            dest.writeInt(this.channelId);
            dest.writeString(this.channelName);
            dest.writeString(this.chapterListUrl);
            dest.writeString(this.latestChapter);
            dest.writeString(this.latestTime);
            dest.writeString(this.latestState);
        }

        protected TranslateChannel(Parcel in) {
            this.channelId = in.readInt();
            this.channelName = in.readString();
            this.chapterListUrl = in.readString();
            this.latestChapter = in.readString();
            this.latestTime = in.readString();
            this.latestState = in.readString();
        }

        /**
         * The Parcelable contract looks up a public static field named CREATOR to rebuild
         * instances from a Parcel.
         */
        public static final Parcelable.Creator<TranslateChannel> CREATOR = new Parcelable.Creator<TranslateChannel>() {
            @Override
            public TranslateChannel createFromParcel(Parcel source) {
                return new TranslateChannel(source);
            }

            @Override
            public TranslateChannel[] newArray(int size) {
                return new TranslateChannel[size];
            }
        };
    }
}
