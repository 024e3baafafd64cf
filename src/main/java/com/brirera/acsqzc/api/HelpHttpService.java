/*
 * Gives typed access to most ShopHelpApi endpoints over a Retrofit instance built by
 * RetrofitServiceManager. Each public method passes its RequestBody to the same-named interface
 * call and returns that Observable unchanged. With Retrofit's RxJava adapter, the request is only
 * sent once a caller subscribes. The subclass supplies getBaseUrl as the superclass hook for the
 * server address.
 */
package com.brirera.acsqzc.api;

import com.brirera.acsqzc.httpUtils.RetrofitServiceManager;
import com.brirera.acsqzc.model.GoodsCouponModel;
import com.brirera.acsqzc.model.IntegralModel;
import com.brirera.acsqzc.model.OrderModel;
import com.brirera.acsqzc.model.SeedingModel;
import com.brirera.acsqzc.model.SeedingSettingModel;
import com.brirera.acsqzc.model.SignInModel;
import com.brirera.acsqzc.model.WinRecordModel;

import io.reactivex.Observable;

import okhttp3.RequestBody;

public class HelpHttpService extends RetrofitServiceManager{

    /**
     * Java runs field initializers after the RetrofitServiceManager constructor finishes. So
     * baseRetrofit() is called once for each HelpHttpService instance, and that proxy is shared by
     * every method below.
     */
    private ShopHelpApi mShopHelpApi = baseRetrofit().create(ShopHelpApi.class);

    /**
     * The names appHeartbeat and appStatistics differ from their paths, ht and report. Callers use
     * the Java names, and ShopHelpApi maps them to the paths.
     */
    public Observable<String> appHeartbeat(RequestBody requestBody) {
        return mShopHelpApi.appHeartbeat(requestBody);
    }
    public Observable<String> appStatistics(RequestBody requestBody) {
        return mShopHelpApi.appStatistics(requestBody);
    }

    public Observable<SeedingModel> products(RequestBody requestBody) {
        return mShopHelpApi.products(requestBody);
    }

    public Observable<SeedingModel> search_product(RequestBody requestBody) {
        return mShopHelpApi.search_product(requestBody);
    }

    /**
     * product_info, new_product_info and waimai_info all decode into the same
     * SeedingModel.ProductsBean type.
     */
    public Observable<SeedingModel.ProductsBean> product_info(RequestBody requestBody) {
        return mShopHelpApi.product_info(requestBody);
    }

    public Observable<String> mobile_check(RequestBody requestBody) {
        return mShopHelpApi.mobile_check(requestBody);
    }

    public Observable<SeedingModel.ProductsBean> new_product_info(RequestBody requestBody) {
        return mShopHelpApi.new_product_info(requestBody);
    }

    public Observable<String> save_settings(RequestBody requestBody) {
        return mShopHelpApi.save_settings(requestBody);
    }

    public Observable<SeedingSettingModel> get_settings(RequestBody requestBody) {
        return mShopHelpApi.get_settings(requestBody);
    }

    public Observable<String> day_tips(RequestBody requestBody) {
        return mShopHelpApi.day_tips(requestBody);
    }

    /**
     * sign_list and sign_in both return SignInModel, so a single parser handles the list result
     * and the sign-in result.
     */
    public Observable<SignInModel> sign_list(RequestBody requestBody) {
        return mShopHelpApi.sign_list(requestBody);
    }

    public Observable<SignInModel> sign_in(RequestBody requestBody) {
        return mShopHelpApi.sign_in(requestBody);
    }

    public Observable<IntegralModel> points_info(RequestBody requestBody) {
        return mShopHelpApi.points_info(requestBody);
    }

    public Observable<String> profile(RequestBody requestBody) {
        return mShopHelpApi.profile(requestBody);
    }

    public Observable<OrderModel> gw_order(RequestBody requestBody) {
        return mShopHelpApi.gw_order(requestBody);
    }

    /**
     * Returns a GoodsCouponModel decoded from the response, unlike the text-typed endpoints.
     */
    public Observable<GoodsCouponModel> get_by_tkl(RequestBody requestBody) {
        return mShopHelpApi.get_by_tkl(requestBody);
    }

    public Observable<String> send_verify(RequestBody requestBody) {
        return mShopHelpApi.send_verify(requestBody);
    }

    public Observable<String> check_verify(RequestBody requestBody) {
        return mShopHelpApi.check_verify(requestBody);
    }

    public Observable<String> get_points(RequestBody requestBody) {
        return mShopHelpApi.get_points(requestBody);
    }
    public Observable<SeedingModel.ProductsBean> waimai_info(RequestBody requestBody) {
        return mShopHelpApi.waimai_info(requestBody);
    }
    public Observable<WinRecordModel> winning_record(RequestBody requestBody) {
        return mShopHelpApi.winning_record(requestBody);
    }
    public Observable<String> accessiblity_toast(RequestBody requestBody) {
        return mShopHelpApi.accessiblity_toast(requestBody);
    }
    /**
     * Posts to get_app_version, and the body comes back as a plain string.
     */
    public Observable<String> getAppVersion(RequestBody requestBody) {
        return mShopHelpApi.getAppVersion(requestBody);
    }

    /**
     * This value is the superclass hook for the server address. ShopHelpHttpService returns the
     * same value.
     */
    @Override
    protected String getBaseUrl() {
        return "https://stats.example";
    }
}
