/*
 * Reports reading, search, recommendation, login and app-download events as form-encoded POSTs,
 * one request per subscription to the returned Observable. Each @Field name sets the form key, int
 * arguments go out as decimal text, and a null String argument leaves its field out. Paths without
 * a leading slash resolve against the base URL's directory: with a base ending in /app/,
 * api/searchWordsRecord goes to /app/api/searchWordsRecord on the same host. The index.php?r=...
 * paths carry their route in the r query parameter. Methods with full http URLs ignore the base
 * URL and go to their own hosts on port 8085. Depending on the method, replies are parsed as a
 * BaseResult, a bare String or a typed result, or are left as an unparsed body.
 */
package com.yr.cdread.api3;

import com.yr.cdread.bean.result.CPSAppDownResult;
import com.yr.corelib.bean.BaseResult;

import io.reactivex.Observable;

import okhttp3.ResponseBody;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * StatApi
 * 统计服务接口
 */
public interface StatApi {
    /**
     * 记录用户搜索的关键词
     */
    @POST("api/searchWordsRecord")
    @FormUrlEncoded
    Observable<BaseResult<String>> logSearchWords(
            @Field("os") int os,
            @Field("user_id") String userId,
            @Field("search_word") String searchWord
    );

    /**
     * 记录推荐位置的详细信息
     */
    @POST("api/recommendedLocationDetailRecord")
    @FormUrlEncoded
    Observable<String> logRecommendedLocationDetail(
            @Field("os") int os,
            @Field("user_id") String userId,
            @Field("location") String location,
            @Field("detail") String detail
    );

    /**
     * 记录推荐的书籍
     */
    @POST("api/recommendedBooksRecord")
    @FormUrlEncoded
    Observable<String> logRecommendedBooks(
            @Field("os") int os,
            @Field("user_id") String userId,
            @Field("book_id") String bookId,
            @Field("book_name") String bookName,
            @Field("way") int way,
            @Field("copyright_owner") String copyrightOwner
    );

    /**
     * 记录进入书籍详情
     */
    @POST("api/enterBookDetailRecord")
    @FormUrlEncoded
    Observable<String> logEnterBookDetail(
            @Field("os") int os,
            @Field("user_id") String userId,
            @Field("book_id") String bookId,
            @Field("book_name") String bookName,
            @Field("copyright_owner") String copyrightOwner
    );

    /**
     * 记录退出书籍详情
     */
    @POST("api/quitBookDetailRecord")
    @FormUrlEncoded
    Observable<String> logQuitBookDetail(
            @Field("os") int os,
            @Field("user_id") String userId,
            @Field("book_id") String bookId,
            @Field("book_name") String bookName,
            @Field("copyright_owner") String copyrightOwner
    );

    /**
     * 记录用户阅读的章节
     */
    @POST("api/readChaptersRecord")
    @FormUrlEncoded
    Observable<String> logReadChapters(
            @Field("os") int os,
            @Field("user_id") String userId,
            @Field("book_id") String bookId,
            @Field("book_name") String bookName,
            @Field("chapter_id") int chapterId,
            @Field("chapter_name") String chapterName,
            @Field("type") int type,
            @Field("copyright_owner") String copyrightOwner
    );

    /**
     * 记录用户退出的章节
     */
    @POST("api/quitChaptersRecord")
    @FormUrlEncoded
    Observable<String> logQuitChapters(
            @Field("os") int os,
            @Field("user_id") String userId,
            @Field("book_id") String bookId,
            @Field("book_name") String bookName,
            @Field("chapter_id") int chapterId,
            @Field("chapter_name") String chapterName,
            @Field("type") int type,
            @Field("copyright_owner") String copyrightOwner
    );

    /**
     * 记录推荐位置
     */
    @POST("api/recommendedLocationRecord")
    @FormUrlEncoded
    Observable<String> logRecommendedLocation(
            @Field("os") int os,
            @Field("user_id") String user_id,
            @Field("location") String location
    );

    /**
     * 记录用户阅读的书籍
     */
    @POST("api/readBooksRecord")
    @FormUrlEncoded
    Observable<String> logReadBooks(
            @Field("os") int os,
            @Field("user_id") String userId,
            @Field("book_id") String bookId,
            @Field("book_name") String bookName,
            @Field("copyright_owner") String copyrightOwner
    );

    /**
     * 上报一次登录
     */
    @POST("index.php/api/loginRecord")
    @FormUrlEncoded
    Observable<BaseResult<String>> logLogin(
            @Field("user_id") String userId,
            @Field("device_id") String deviceId,
            @Field("app_package") String appPackage,
            @Field("app_version") String appVersion,
            @Field("app_version_code") int appVersionCode,
            @Field("os") int os,
            @Field("os_version") String osVersion,
            @Field("top_channel") String topChannel,
            @Field("plan") String plan,
            @Field("child_channel") String childChannel,
            @Field("novel_abbreviation") String novelAbbreviation,
            @Field("mobile") String mobile,
            @Field("vip") String vip,
            @Field("is_bind") int isBind
    );

    /**
     * 上报原始统计
     */
    @POST("index.php?r=api/origin-log-add")
    @FormUrlEncoded
    Observable<BaseResult<String>> logOriginAdd(
            @Field("oid") int oid
    );

    /**
     * The route for this call travels in the r query parameter. Form keys come from the
     * annotations, not from the parameter names: the first argument is sent as novel_id, the
     * second as oid, the third as chapter_num and the fourth as novel_num. For example,
     * logNovelAdd(a, 3, 7, 9) posts novel_id=a, oid=3, chapter_num=7 and novel_num=9.
     */
    @POST("index.php?r=api/novel-log-add")
    @FormUrlEncoded
    Observable<BaseResult<String>> logNovelAdd(
            @Field("novel_id") String openId,
            @Field("oid") int oid,
            @Field("chapter_num") int chapterId,
            @Field("novel_num") int novelId
    );

    /**
     * 新增用户的统计
     */
    @POST("http://userstat.example:8085/index.php?r=api/useradd")
    @FormUrlEncoded
    Observable<BaseResult<String>> logUserAdd(
            @Field("openkey") String openKey,
            @Field("theday") String day
    );

    /**
     * 应用下载的统计
     */
    @POST("http://userstat.example:8085/index.php?r=api/appdown")
    @FormUrlEncoded
    Observable<BaseResult<String>> logAppDown(
            @Field("openkey") String openKey,
            @Field("theday") String day
    );

    /**
     * The absolute URL makes this request bypass the base URL and its host. It posts openId and
     * dateKey and parses the reply directly into CPSAppDownResult, not into a BaseResult wrapper.
     */
    @POST("http://stat.example:8085/stat-v1/down")
    @FormUrlEncoded
    Observable<CPSAppDownResult> getCpsAppDown(
            @Field("openId") String openId,
            @Field("dateKey") String dateKey
    );

    @POST("http://stat.example:8085/stat-v1/user")
    @FormUrlEncoded
    Observable<ResponseBody> getUserStat(
            @Field("openId") String openId,
            @Field("dateKey") String dateKey
    );

}
