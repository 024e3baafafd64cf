package com.brirera.acsqzc;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.brirera.acsqzc.activity.AccessibiltyPermissionActivity;
import com.brirera.acsqzc.activity.SeedingIntimityActivity;
import com.brirera.acsqzc.activity.SeedingLoginActivity;
import com.brirera.acsqzc.activity.SeedingMyActivity;
import com.brirera.acsqzc.activity.SeedingSettingActivity;
import com.brirera.acsqzc.activity.ServiceActivity;
import com.brirera.acsqzc.api.HelpHttpService;
import com.brirera.acsqzc.util.HelpShopAppUtil;
import com.brirera.acsqzc.util.HelpShopSharedPreferencesUtils;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Request;
import com.squareup.picasso.RequestHandler;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.Arrays;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CountDownLatch;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class SettingsTest extends ScreenTestBase {
    /**
     * KEYS and IDS are parallel: index i is preference "setting_"+KEYS[i] and its switch. Indices
     * 9 and 10 are the keys whose stored true reaches the server as "1"; the other keys send "0".
     */
    static final String[] KEYS = {"taobao", "jingdong", "pinduoduo", "meituan", "eleme", "video", "red",
            "day", "choujiang", "voice", "autio"};
    static final int[] IDS = {R.id.iv_setting_taobao, R.id.iv_setting_jingdong, R.id.iv_setting_pinduoduo,
            R.id.iv_setting_meituan, R.id.iv_setting_eleme, R.id.iv_setting_video, R.id.iv_setting_red,
            R.id.iv_setting_day, R.id.iv_setting_choujiang, R.id.iv_setting_voice, R.id.iv_setting_autio};
    /**
     * Filled from Picasso's worker threads, hence a concurrent set.
     */
    static final Set<String> pictures = ConcurrentHashMap.newKeySet();

    /** Pictures come from the test (7x3 bitmaps) once the gate opens; the loads are recorded. */
    static CountDownLatch servePictures() {
        final CountDownLatch gate = new CountDownLatch(1);
        pictures.clear();
        Picasso picasso = new Picasso.Builder(RuntimeEnvironment.getApplication()).addRequestHandler(new RequestHandler() {
            @Override
            public boolean canHandleRequest(Request r) {
                // Only http URIs come here, so resources and files still load through Picasso's
                // own handlers.
                return "http".equals(r.uri.getScheme());
            }

            @Override
            public Result load(Request r, int policy) {
                pictures.add(r.uri.toString());
                try {
                    // This blocks a Picasso worker, not the main thread, until the test opens the
                    // gate.
                    gate.await();
                } catch (InterruptedException e) {
                    throw new IllegalStateException(e);
                }
                // The width of 7 is what loaded() uses to tell this bitmap from a placeholder.
                return new Result(Bitmap.createBitmap(7, 3, Bitmap.Config.ARGB_8888), Picasso.LoadedFrom.NETWORK);
            }
        }).build();
        // Set by reflection because Picasso.setSingletonInstance refuses once a singleton exists.
        ReflectionHelpers.setStaticField(Picasso.class, "singleton", picasso);
        return gate;
    }

    @Before
    public void noPicturesFromTheNetwork() {
        // Opened at once, so tests that never hold the gate get their pictures without waiting and
        // without the network.
        servePictures().countDown();
    }

    /** Picasso hands results over in 200 ms batches, so the clock moves on while waiting. */
    static boolean loaded(ImageView view) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(250));
        return view.getDrawable() instanceof BitmapDrawable && ((BitmapDrawable) view.getDrawable()).getBitmap().getWidth() == 7;
    }

    static int drawn(Activity a, int id) {
        return shadowOf(((ImageView) a.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    static String text(View v) {
        // Depth-first text of a view tree, one line per view. Views that are not TextViews add an
        // empty line, so contains() can search the whole screen.
        StringBuilder b = new StringBuilder(v instanceof TextView ? ((TextView) v).getText() : "");
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            b.append('\n').append(text(((ViewGroup) v).getChildAt(i)));
        }
        return b.toString();
    }

    static boolean stored(int i) {
        return HelpShopSharedPreferencesUtils.getInstance().getBoolean("setting_" + KEYS[i]);
    }

    static int icon(int i, boolean stored) {
        // The icon is inverted for the first nine keys. For example, icon(0, false) is seach_on
        // and icon(9, false) is seach_off.
        return stored == (i >= 9) ? R.mipmap.seach_on : R.mipmap.seach_off;
    }

    static String onServer(int i) {
        // Uses the app's own session id so the reply holds that session's settings. blockingFirst
        // waits for the reply.
        String body = "{\"ak\":\"acsqzc\",\"sessionid\":\"" + HelpShopAppUtil.getInstance().sessionID() + "\"}";
        JsonObject o = new Gson().toJsonTree(new HelpHttpService()
                .get_settings(RequestBody.create(MediaType.parse("application/json"), body)).blockingFirst()).getAsJsonObject();
        return o.get("setting_" + KEYS[i]).getAsString();
    }

    @Test
    public void switchesFlipAreSavedToTheServerAndComeBackWhenSettingsOpen() throws Exception {
        Context cx = RuntimeEnvironment.getApplication();
        // Granted before the activity is built, so its setup already sees them.
        Settings.Secure.putInt(cx.getContentResolver(), Settings.Secure.ACCESSIBILITY_ENABLED, 1);
        Settings.Secure.putString(cx.getContentResolver(), Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES, "com.brirera.acsqzc/.Any");
        ShadowSettings.setCanDrawOverlays(true);
        Activity my = Robolectric.buildActivity(SeedingMyActivity.class).setup().get();
        my.findViewById(R.id.iv_to_setting).performClick();
        Intent open = shadowOf(my).getNextStartedActivity();
        assertEquals(SeedingSettingActivity.class.getName(), open.getComponent().getClassName());

        // The gate stays shut so the placeholder can be checked while the server image is pending.
        CountDownLatch gate = servePictures();
        Activity settings = Robolectric.buildActivity(SeedingSettingActivity.class, open).setup().get();
        ImageView image = settings.findViewById(R.id.iv_imageView);
        waitUntil("the server's image requested", () -> pictures.contains("http://img.example/settings/guide.png"));
        assertEquals(R.mipmap.ewm, shadowOf(image.getDrawable()).getCreatedFromResId());
        gate.countDown();
        waitUntil("the image shown", () -> loaded(image));

        for (int i = 0; i < KEYS.length; i++) {
            final int k = i;
            assertEquals(KEYS[i], icon(i, false), drawn(settings, IDS[i]));
            settings.findViewById(IDS[i]).performClick();
            assertTrue(KEYS[i], stored(i));
            assertEquals(KEYS[i], icon(i, true), drawn(settings, IDS[i]));
            // After a flip the server holds "0" for the first nine keys and "1" for the last two,
            // both meaning stored true.
            waitUntil(KEYS[i] + " saved", () -> onServer(k).equals(k >= 9 ? "1" : "0"));
        }
        // With the local values cleared, the next screen can show true only by reading them back
        // from the server.
        for (String key : KEYS) {
            HelpShopSharedPreferencesUtils.getInstance().setBoolean("setting_" + key, false);
        }
        Activity again = Robolectric.buildActivity(SeedingSettingActivity.class).setup().get();
        // One key from each group is enough to know the server reply has been applied.
        waitUntil("settings from the server", () -> stored(0) && stored(9));
        for (int i = 0; i < KEYS.length; i++) {
            assertTrue(KEYS[i], stored(i));
            assertEquals(KEYS[i], icon(i, true), drawn(again, IDS[i]));
        }
        again.findViewById(R.id.iv_back).performClick();
        assertTrue(again.isFinishing());
    }

    @Test
    public void serviceAndPrivacyPagesOpenFromLoginSettingsAndPermissionScreensAndGoBack() {
        for (Class<? extends Activity> from : Arrays.asList(SeedingLoginActivity.class, SeedingSettingActivity.class,
                AccessibiltyPermissionActivity.class)) {
            Activity a = Robolectric.buildActivity(from).setup().get();
            layout(a);
            a.findViewById(R.id.tv_service).performClick();
            assertEquals(from.getName(), ServiceActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
            a.findViewById(R.id.tv_privacy).performClick();
            assertEquals(from.getName(), SeedingIntimityActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        }
        Activity service = Robolectric.buildActivity(ServiceActivity.class).setup().get();
        assertTrue(text(service.getWindow().getDecorView()).contains("服务协议"));
        assertTrue(text(service.getWindow().getDecorView()).contains("一、服务内容"));
        service.findViewById(R.id.iv_back).performClick();
        assertTrue(service.isFinishing());
        Activity privacy = Robolectric.buildActivity(SeedingIntimityActivity.class).setup().get();
        assertTrue(text(privacy.getWindow().getDecorView()).contains("隐私政策"));
        // The privacy page is left through system back, while the service page uses its own back
        // button.
        privacy.onBackPressed();
        assertTrue(privacy.isFinishing());
    }

    @Test
    public void privacyPageLayoutFollowsIndependentApp() {
        String plugin = text(Robolectric.buildActivity(SeedingIntimityActivity.class).setup().get().getWindow().getDecorView());
        // Set after the first build, so plugin holds the default wording.
        HelpShopSharedPreferencesUtils.getInstance().setBoolean("independent_app", true);
        String app = text(Robolectric.buildActivity(SeedingIntimityActivity.class).setup().get().getWindow().getDecorView());
        assertTrue(plugin.contains("本插件") && !plugin.contains("本应用"));
        assertTrue(app.contains("本应用") && !app.contains("本插件"));
    }
}
