package com.brirera.acsqzc.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.brirera.acsqzc.activity.AczkWebViewActivity;
import com.brirera.acsqzc.model.SeedingModel;

/**
 * 打开商品：商品所属的购物 App（getApp() 的包名）能打开 deeplink 就用它打开，否则在应用内网页打开 link。
 */
public class StartAppUtil {
    private static final StartAppUtil instance = new StartAppUtil();

    public static StartAppUtil getInstance() {
        return instance;
    }

    public void openTaobao(Context context, SeedingModel.ProductsBean bean) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(bean.getDeeplink()));
        // Pinning the package means only the product's own app can take the deeplink.
        intent.setPackage(bean.getApp());
        if (!canOpen(context, intent)) {
            intent = new Intent(context, AczkWebViewActivity.class);
            intent.putExtra("url", bean.getLink());
            intent.putExtra("title", bean.getTitle() == null ? CommonUtil.appName : bean.getTitle());
        }
        // Starting an activity from a non-Activity context, such as the application, requires
        // NEW_TASK.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    private boolean canOpen(Context context, Intent intent) {
        // Without a package, the implicit intent could match any app. So it counts as not
        // openable, and the web page is used.
        if (intent.getPackage() == null || intent.getPackage().isEmpty()) {
            return false;
        }
        return intent.resolveActivity(context.getPackageManager()) != null;
    }
}
