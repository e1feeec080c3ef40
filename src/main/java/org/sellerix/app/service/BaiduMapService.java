/*
 * Retrofit interface with one location lookup GET, whose five arguments become query parameters.
 */
package org.sellerix.app.service;

import org.sellerix.app.bean.BaiduLocationBean;
import org.sellerix.library.api.GSResponseBaidu;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

public interface BaiduMapService {

    /**
     * Returns a Call that sends nothing until it is executed. The reply parses into
     * GSResponseBaidu wrapping a BaiduLocationBean.
     */
    @GET("/geocoder/v2")
    Call<GSResponseBaidu<BaiduLocationBean>> getLocationParam(
            @Query("callback") String callback,
            @Query("location") String location,
            @Query("output") String output,
            @Query("pois") int pois,
            @Query("ak") String ak
    );

}
