/*
 * Declares the article and video list calls, all on absolute URLs, so the base URL is ignored
 * while the shared client still applies. page and size fill path segments in order, so page 2,
 * size 10 gives posts/2/10. getPosts and getPostVideo both parse into WordPressPostVideo, while
 * getHeadlinesMsg parses WordPressPost and puts its string category first.
 */
package com.misaren.caraide.data.remote.api;

import io.reactivex.Observable;

import com.misaren.caraide.data.model.ResponseWrapper;
import com.misaren.caraide.data.model.wordpress.WordPressPost;
import com.misaren.caraide.data.model.wordpress.WordPressPostVideo;

import retrofit2.http.GET;
import retrofit2.http.Path;

import java.util.List;

public interface WordPressApi {

    /**
     * WorPressPost 文章列表
     */
    @GET("http://py.carservice.example/posts/{page}/{size}")
    Observable<ResponseWrapper<List<WordPressPostVideo>>> getPosts(@Path("page") int page,
                                                                    @Path("size") int size);

    /**
     * WordPress 视频列表
     */
    @GET("http://py.carservice.example/videos/{page}/{size}")
    Observable<ResponseWrapper<List<WordPressPostVideo>>> getPostVideo(@Path("page") int page,
                                                         @Path("size") int size);

    /**
     * WordPress 车辆头条新闻
     *
     * @param category 栏目id
     */
    @GET("http://py.carservice.example/articles/{type}/{page}/{size}")
    Observable<ResponseWrapper<List<WordPressPost>>> getHeadlinesMsg(@Path("type") String category,
                                                            @Path("page") int page,
                                                            @Path("size") int size);

}
