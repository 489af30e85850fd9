package com.yr.cdread.api3;

import com.yr.cdread.bean.ChapterInfo;
import com.yr.cdread.bean.ChapterListCdnInfo;
import com.yr.cdread.bean.data.BookBill;
import com.yr.cdread.bean.data.BookInfo;
import com.yr.cdread.bean.data.MallGroup;
import com.yr.cdread.bean.data.SearchKeyListInfo;
import com.yr.cdread.bean.data.TypeInfo;
import com.yr.cdread.bean.result.BillInfoResult;
import com.yr.cdread.bean.result.FirstOpenResult;
import com.yr.cdread.bean.result.InitDataResult;
import com.yr.cdread.bean.result.InitSearchResult;
import com.yr.cdread.bean.result.MallResult;
import com.yr.cdread.bean.result.NovelInfoResult;
import com.yr.corelib.bean.BaseResult;

import io.reactivex.Observable;
import io.reactivex.Single;

import java.util.List;
import java.util.Map;

import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.QueryMap;

/**
 * BookApi
 * 书籍服务相关接口
 */
public interface BookApi {
    /**
     * 获取书城接口
     */
    @GET("/v1/column")
    Observable<BaseResult<MallResult>> getMallColumn(
            @QueryMap Map<String, String> data
    );

    /**
     * 获取书城更多列表
     */
    @GET("/v1/column")
    Observable<BaseResult<MallResult>> getMallColumnList(
            @QueryMap Map<String, String> data
    );

    /**
     * 书城频道位置
     */
    @GET("/v1/position")
    Observable<BaseResult<MallGroup>> getMallGroup(
            @QueryMap Map<String, String> data
    );

    /**
     * 书架第一次加载
     */
    @GET("/v1/bookshelf/first-open")
    Observable<BaseResult<FirstOpenResult>> getFirstOpen(
            @QueryMap Map<String, String> data
    );

    /**
     * 获取搜索的初始化数据
     */
    @GET("/v1/search/init")
    Observable<BaseResult<InitSearchResult>> getSearchInit(
            @QueryMap Map<String, String> data
    );

    /**
     * 获取初始化数据（渠道书、兴趣引导分类）
     */
    @GET("/v1/init")
    Observable<BaseResult<InitDataResult>> getInitData(
            @QueryMap Map<String, String> data
    );

    /**
     * 获取搜索更多的数据
     */
    @GET("/v1/search/more")
    Observable<BaseResult<List<SearchKeyListInfo>>> getSearchMore(
            @QueryMap Map<String, String> data
    );

    /**
     * 搜索书籍
     */
    @GET("/v1/search")
    Observable<BaseResult<List<BookInfo>>> searchBooks(
            @QueryMap Map<String, String> data
    );

    /**
     * 添加榜单推荐
     */
    @FormUrlEncoded
    @POST("?service=SecretV223.Novel.AddRankingRecommendationByBooklist")
    Observable<BaseResult<Integer>> addRankingRecommendation(
            @FieldMap Map<String, String> data
    );

    /**
     * 取消收藏书单
     */
    @FormUrlEncoded
    @POST("?service=SecretV223.Position.CancelCollectBookList")
    Observable<BaseResult<String>> cancelCollectBookList(
            @FieldMap Map<String, String> data
    );

    /**
     * 获取章节信息
     */
    @GET("/v1/chapter/info")
    Observable<BaseResult<ChapterInfo>> getChapterInfo(
            @QueryMap Map<String, String> data
    );

    /**
     * 获取排行榜
     */
    @POST("/v1/position/ranking")
    Observable<BaseResult<List<BookInfo>>> getPositionRanking(
            @QueryMap Map<String, String> data
    );

    /**
     * 获取推荐榜单
     */
    @FormUrlEncoded
    @POST("?service=SecretV223.Ranking.Recommendation")
    Observable<BaseResult<List<BookInfo>>> getRankingRecommendation(
            @FieldMap Map<String, String> data
    );

    /**
     * 获取书单数据
     */
    @FormUrlEncoded
    @POST("?service=SecretV223.Position.BookListDataList")
    Observable<BaseResult<BillInfoResult>> getBookListData(
            @FieldMap Map<String, String> data
    );

    /**
     * 获取书单列表
     */
    @FormUrlEncoded
    @POST("?service=SecretV223.Position.BookList")
    Observable<BaseResult<List<BookBill>>> getBookList(
            @FieldMap Map<String, String> data
    );

    /**
     * 收藏书单
     */
    @FormUrlEncoded
    @POST("?service=SecretV223.Position.DoCollectBookList")
    Observable<BaseResult<String>> collectBookList(
            @FieldMap Map<String, String> data
    );

    /**
     * 上报小说错误
     */
    @FormUrlEncoded
    @POST("/v1/novel/error-report")
    Observable<BaseResult<String>> reportNovelError(
            @FieldMap Map<String, String> data
    );

    /**
     * 获取书架更新的书籍
     */
    @GET("/v1/bookshelf/check-update")
    Observable<BaseResult<List<BookInfo>>> getCheckUpdate(
            @QueryMap Map<String, String> data
    );

    /**
     * 获取免费试用状态
     */
    @GET("/v1/bookshelf/check-free-plan")
    Single<BaseResult<List<String>>> getFreePlanStatus(
            @QueryMap Map<String, String> data
    );

    /**
     * 获取我的喜欢
     */
    @FormUrlEncoded
    @POST("?service=SecretV223.Like.GetList")
    Single<BaseResult<List<BookInfo>>> getLikeList(
            @FieldMap Map<String, String> data
    );

    /**
     * 获取章节列表
     */
    @GET("/v1/chapter/list")
    Observable<BaseResult<ChapterListCdnInfo>> getChapterListCdn(
            @QueryMap Map<String, String> data
    );

    /**
     * 获取小说详情
     */
    @GET("/v1/novel/info")
    Observable<BaseResult<NovelInfoResult>> getNovelInfo(
            @QueryMap Map<String, String> data
    );

    /**
     * 获取新书榜
     */
    @POST("?service=SecretV223.Ranking.NewNovel")
    @FormUrlEncoded
    Observable<BaseResult<List<BookInfo>>> getNewNovelRanking(
            @FieldMap Map<String, String> data
    );

    /**
     * 获取小说分类列表
     */
    @GET("/v1/novel/type-list")
    Observable<BaseResult<List<TypeInfo>>> getTypeList(
            @QueryMap Map<String, String> data
    );

    /**
     * 获取小说列表
     */
    @GET("/v1/novel/list")
    Observable<BaseResult<List<BookInfo>>> getNovelList(
            @QueryMap Map<String, String> data
    );

    /**
     * 获取VIP榜单书籍
     */
    @FormUrlEncoded
    @POST("?service=SecretV223.Ranking.Vip")
    Observable<BaseResult<List<BookInfo>>> getVipRanking(
            @FieldMap Map<String, String> data
    );

    /**
     * 获取搜索榜单书籍
     */
    @FormUrlEncoded
    @POST("?service=SecretV223.Ranking.Search")
    Observable<BaseResult<List<BookInfo>>> getRankingSearch(
            @FieldMap Map<String, String> data
    );
}
