package com.yr.cdread.api3;

import com.yr.cdread.bean.data.BookMarkInfo;
import com.yr.cdread.bean.result.ShelfListResult;
import com.yr.corelib.bean.BaseResult;

import io.reactivex.Observable;
import io.reactivex.Single;

import java.util.List;
import java.util.Map;

import retrofit2.http.DELETE;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.QueryMap;

/**
 * BookmarkApi
 * 书签与书架服务接口
 */
public interface BookmarkApi {

    /**
     * 书籍书签信息
     */
    @GET("/api/u2/bookmark/index")
    Observable<BaseResult<List<BookMarkInfo>>> getBookmarks(
            @QueryMap Map<String, String> data
    );

    /**
     * 添加书签信息
     */
    @FormUrlEncoded
    @POST("/api/u2/bookmark/add")
    Observable<BaseResult<String>> addBookmark(
            @FieldMap Map<String, String> data
    );

    /**
     * 删除书签
     */
    @DELETE("/api/u2/bookmark/remove")
    Observable<BaseResult<String>> removeBookmark(
            @QueryMap Map<String, String> data
    );

    /**
     * 章节反馈
     */
    @POST("/api/u2/feedback/chapter")
    @FormUrlEncoded
    Observable<BaseResult<String>> sendChapterFeedback(
            @FieldMap Map<String, String> data
    );

    /**
     * 获取用户书架的书列表
     */
    @GET("/api/u2/bookshelf/index")
    Observable<BaseResult<ShelfListResult>> getBookshelfIndex(
            @QueryMap Map<String, String> data
    );

    /**
     * 添加书籍到书架
     */
    @POST("/api/u2/bookshelf/add")
    @FormUrlEncoded
    Observable<BaseResult<String>> addToBookshelf(
            @FieldMap Map<String, String> data
    );

    /**
     * 修改书架上书籍
     */
    @PUT("/api/u2/bookshelf/update")
    Observable<BaseResult<String>> updateBookshelf(
            @QueryMap Map<String, String> data
    );

    /**
     * 删除书架上的书籍
     */
    @DELETE("/api/u2/bookshelf/remove")
    Observable<BaseResult<String>> removeFromBookshelf(
            @QueryMap Map<String, String> data
    );


    /**
     * 同步云端书架
     */
    @POST("/api/u2/bookshelf/sync-bookshelf")
    @FormUrlEncoded
    Single<BaseResult<ShelfListResult>> syncBookshelf(
            @FieldMap Map<String, String> data
    );

    // ============= 分组相关接口 ============
    /**
     * 批量切换分组
     */
    @PUT("/api/u2/bookshelf/change-group")
    Single<BaseResult<String>> changeBookshelfGroup(
            @QueryMap Map<String, String> data
    );

    /**
     * 修改分组
     */
    @PUT("/api/u2/bookshelf/update-group")
    Single<BaseResult<String>> updateBookshelfGroup(
            @QueryMap Map<String, String> data
    );

    /**
     * 删除分组
     */
    @DELETE("/api/u2/bookshelf/remove-group")
    Single<BaseResult<String>> removeBookshelfGroup(
            @QueryMap Map<String, String> data
    );
}
