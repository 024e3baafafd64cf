package com.brirera.acsqzc.stub;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.brirera.acsqzc.R;
import com.brirera.acsqzc.ScreenTestBase;
import com.brirera.acsqzc.adapter.GoodsListAdapter;
import com.brirera.acsqzc.httpUtils.RetrofitServiceManager;
import com.brirera.acsqzc.model.SeedingModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/**
 * The app's start command (see README), not a test: starts the backend stand-in on loopback, then
 * the launcher activity that the manifest names under Robolectric (the app's host here), pointed
 * at it, and prints what the home screen shows: its title and the product titles.
 * Run with: mvn -q test -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        StubServer server = StubServer.start("127.0.0.1", 0);
        System.setProperty(RetrofitServiceManager.BASE_URL_PROPERTY, server.baseUrl());
        try {
            Context context = RuntimeEnvironment.getApplication();
            Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
            Activity home = Robolectric.buildActivity(
                    Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup().get();
            RecyclerView list = ScreenTestBase.recyclerIn(home.findViewById(R.id.easyrecyclerview));
            long end = System.currentTimeMillis() + 15000;
            while (list.getAdapter().getItemCount() <= 3 && System.currentTimeMillis() < end) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(20);
            }
            System.out.println("server: " + server.baseUrl());
            System.out.println("title: " + ((TextView) home.findViewById(R.id.tv_title)).getText());
            List<SeedingModel.ProductsBean> rows = ((GoodsListAdapter) list.getAdapter()).getAllData();
            // the first three rows are the banner, the take-away tiles and the title row
            for (int i = 3; i < rows.size(); i++) {
                System.out.println("product: " + rows.get(i).getTitle() + "  券后 " + rows.get(i).getPriceAfterCoupon());
            }
        } finally {
            server.stop();
        }
    }
}
