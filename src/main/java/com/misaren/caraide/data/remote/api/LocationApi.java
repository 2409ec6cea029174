/*
 * Declares two no-argument IP location lookups on absolute URLs, so the base URL is ignored. Their
 * fixed query parameters live in the URLs, and each reply parses straight into its own model,
 * SinaLocation or BindLocation.
 */
package com.misaren.caraide.data.remote.api;

import io.reactivex.Observable;

import com.misaren.caraide.data.model.location.BindLocation;
import com.misaren.caraide.data.model.location.SinaLocation;

import retrofit2.http.GET;

/**
 * @Description: 地址 相关网络接口
 */
public interface LocationApi {

    @GET("http://int.dpool.sina.com.cn/iplookup/iplookup.php?format=json")
    Observable<SinaLocation> getSinaLocation();

    @GET("http://api.map.baidu.com/location/ip?ak=YOUR_BAIDU_AK")
    Observable<BindLocation> getBaiduLocation();
}
