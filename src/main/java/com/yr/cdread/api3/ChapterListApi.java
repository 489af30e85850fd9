package com.yr.cdread.api3;

import com.yr.cdread.bean.ChapterInfo;

import io.reactivex.Observable;

import java.util.List;

import retrofit2.http.GET;
import retrofit2.http.Url;

/**
 * ChapterListApi
 * 小说目录的接口
 */
public interface ChapterListApi {
    /**
     * 获取小说目录数据
     * */
    @GET()
    Observable<List<ChapterInfo>> getChapterList(
            @Url String url
    );

}
