package com.brirera.acsqzc.httpUtils;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;

/**
 * 各个接口服务的基类：子类给出服务器地址，这里建好 Retrofit。
 * 系统属性 acsqzc.base_url 设置时，请求改发到它指向的服务器（如本机的服务器替身）。
 */
public abstract class RetrofitServiceManager {
    /**
     * This is read each time baseRetrofit runs, so it must be set before a service is built.
     * Retrofit rejects a base URL with a path that does not end in "/".
     */
    public static final String BASE_URL_PROPERTY = "acsqzc.base_url";

    protected abstract String getBaseUrl();

    protected Retrofit baseRetrofit() {
        // A new client on every call, so each service built this way gets its own connection pool.
        OkHttpClient client = new OkHttpClient.Builder()
                .connectTimeout(15, TimeUnit.SECONDS)
                .readTimeout(15, TimeUnit.SECONDS)
                .build();
        // Converters are tried in order. Scalars must stay before Gson, or Gson would also claim
        // String bodies.
        return new Retrofit.Builder()
                .baseUrl(System.getProperty(BASE_URL_PROPERTY, getBaseUrl()))
                .client(client)
                // Observable<String> 取原始文本，其余用 Gson 解析成模型
                .addConverterFactory(ScalarsConverterFactory.create())
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build();
    }
}
