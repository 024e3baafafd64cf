package com.brirera.acsqzc.util;

import android.content.Context;

import com.brirera.acsqzc.api.HelpHttpService;
import com.google.gson.Gson;

import java.util.Map;
import java.util.TreeMap;

import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;
import okhttp3.MediaType;
import okhttp3.RequestBody;

/**
 * 事件统计：把事件发到服务器的统计接口（report）；失败只记日志。
 */
public class MobclickAgentUtil {
    private static final MobclickAgentUtil instance = new MobclickAgentUtil();

    public static MobclickAgentUtil getInstance() {
        return instance;
    }

    public void onEvent(Context context, String event) {
        // TreeMap sorts the keys, so the JSON always comes out in the order ak, event, sessionid.
        Map<String, String> params = new TreeMap<>();
        params.put("ak", HelpShopAppUtil.getHmKey());
        // On the first call this also creates and stores the session id.
        params.put("sessionid", HelpShopAppUtil.getInstance().sessionID());
        params.put("event", event);
        RequestBody body = RequestBody.create(MediaType.parse("application/json;charset=utf-8"), new Gson().toJson(params));
        // Runs on the io scheduler and is never disposed. Both callbacks only log, so a failed
        // report never reaches the caller.
        new HelpHttpService().appStatistics(body)
                .subscribeOn(Schedulers.io())
                .subscribe(new Consumer<String>() {
                    @Override
                    public void accept(String s) throws Exception {
                        LogUtil.d("MobclickAgentUtil", "统计发送成功 " + event);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        LogUtil.d("MobclickAgentUtil", "统计发送失败 throwable =" + throwable.getMessage());
                    }
                });
    }
}
