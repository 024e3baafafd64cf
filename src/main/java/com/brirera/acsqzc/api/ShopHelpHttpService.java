/*
 * Exposes only couponInfo from ShopHelpApi and returns its AccessiblityModel Observable unchanged.
 * It uses its own Retrofit instance with the same base URL value as HelpHttpService.
 */
package com.brirera.acsqzc.api;

import com.brirera.acsqzc.httpUtils.RetrofitServiceManager;
import com.brirera.acsqzc.model.AccessiblityModel;

import io.reactivex.Observable;

import okhttp3.RequestBody;

public class ShopHelpHttpService extends RetrofitServiceManager{

    private ShopHelpApi mShopHelpApi = baseRetrofit().create(ShopHelpApi.class);

    public Observable<AccessiblityModel> couponInfo(RequestBody requestBody) {
        return mShopHelpApi.couponInfo(requestBody);
    }

    @Override
    protected String getBaseUrl() {
        return "https://stats.example";
    }
    
}
