/*
 * Runs a phone-number login screen with an SMS verification code. The user sends a code request
 * through getCode, which also starts a 60-second resend countdown, then submits the code through
 * check_verify. Both requests build a sorted JSON body and send it through HelpHttpService on a
 * new thread. Results come back on the main thread, where the shared progress dialog is dismissed.
 * A successful check stores the number under "user_mobile" and closes the screen.
 */
package com.brirera.acsqzc.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.ColorInt;
import androidx.annotation.IntRange;

import com.brirera.acsqzc.R;
import com.brirera.acsqzc.api.HelpHttpService;
import com.brirera.acsqzc.util.AndroidScheduler;
import com.brirera.acsqzc.util.CountDownTimerUtil;
import com.brirera.acsqzc.util.HelpShopAppUtil;
import com.brirera.acsqzc.util.HelpShopSharedPreferencesUtils;
import com.brirera.acsqzc.util.LogUtil;
import com.brirera.acsqzc.util.SoftKeyboardUtil;
import com.brirera.acsqzc.widget.CustomProgressDialog;
import com.google.gson.Gson;
import com.jaeger.library.StatusBarUtil;

import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.Map;
import java.util.TreeMap;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONObject;

@SuppressLint("CheckResult")
public class SeedingLoginActivity extends BaseActivity implements View.OnClickListener {
    private EditText et_phone_no;
    private ImageView iv_back;
    private EditText et_phone_code;
    private CheckBox checkbox;
    private TextView tv_code;
    private TextView tv_service;
    private TextView tv_logo;
    private TextView tv_privacy;
    /**
     * This is static, so it is shared by every instance. onFinish sets it back to null, and
     * onDestroy cancels a countdown that is still running.
     */
    public static CountDownTimer timer;
    /**
     * Created once in onCreate and reused for both requests; it is dismissed when a request ends,
     * and again in onResume and onStop so it does not stay up after the screen is left and
     * reopened.
     */
    private CustomProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Passing an all-zero ARGB value makes the status bar fully transparent, and showStatusBar
        // then lets the layout draw beneath it.
        showStatusBar(Color.argb(0, 0, 0, 0));
        setContentView(R.layout.activity_seeding_login);
        // Runs after showStatusBar and replaces its whole visibility value, so LAYOUT_STABLE set
        // there is not kept; false yields the light-status-bar flag, which draws dark status
        // icons.
        setTitleTextColor(false);

        progressDialog = new CustomProgressDialog(SeedingLoginActivity.this, R.style.progressDialog);
        progressDialog.setCanceledOnTouchOutside(false);

        initview();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();

        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The timer is static, so this also stops a countdown whose callbacks would otherwise keep
        // touching tv_code after the screen is gone.
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    @Override
    public void showStatusBar(int tintColor) {
        Window window = this.getWindow();
        setStatusBarColor(this, tintColor, 0);
        window.addFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
        window.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // LAYOUT_FULLSCREEN lets content extend under the transparent status bar, and
        // LAYOUT_STABLE keeps insets steady while system bars change.
        window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN|View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
    }

    @Override
    public void setStatusBarColor(Activity activity, @ColorInt int color,
                                  @IntRange(from = 0, to = 255) int statusBarAlpha) {
        StatusBarUtil.setColor(activity, color, statusBarAlpha);
    }

    @Override
    public void setTitleTextColor(boolean isBlack) {
        if (isBlack) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        } else {
            // The two flags are distinct bits, so adding them gives the same value as OR-ing them.
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR + View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        }
    }

    private void initview() {
        et_phone_no =findViewById(R.id.et_phone_no);
        iv_back =findViewById(R.id.iv_back);
        iv_back.setOnClickListener(this);
        et_phone_code =findViewById(R.id.et_phone_code);
        checkbox =findViewById(R.id.checkbox);
        // The agreement box starts checked, so check_verify's consent test passes unless the user
        // unticks it.
        checkbox.setChecked(true);
        tv_code =findViewById(R.id.tv_code);
        tv_code.setOnClickListener(this);
        tv_service =findViewById(R.id.tv_service);
        tv_service.setOnClickListener(this);
        tv_logo =findViewById(R.id.tv_logo);
        tv_logo.setOnClickListener(this);
        tv_privacy =findViewById(R.id.tv_privacy);
        tv_privacy.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.iv_back) {//返回
            finish();
        } else if (id == R.id.tv_code) {//发送验证码
            getCode();
        } else if (id == R.id.tv_service) {
            Intent intent = new Intent(SeedingLoginActivity.this, ServiceActivity.class);
            startActivity(intent);
        } else if (id == R.id.tv_logo) {
            check_verify();
        } else if (id == R.id.tv_privacy) {
            Intent intent2 = new Intent(SeedingLoginActivity.this, SeedingIntimityActivity.class);
            startActivity(intent2);
        }
    }

    private void getCode(){
        String et_phone = et_phone_no.getText().toString();

        // Only the length is checked, so any 11 characters pass, including non-digits; an empty
        // string already fails the length test.
        if (et_phone.equals("") || et_phone.length()!=11) {
            Toast.makeText(SeedingLoginActivity.this, "请正确输入手机号", Toast.LENGTH_LONG).show();
            return;
        }

        // The countdown starts before the request is sent and regardless of its outcome, so the
        // resend button is locked for 60 seconds even if the request fails.
        countdown();

        if (!isFinishing()) {
            if (progressDialog != null) {
                progressDialog.show();
            }
        }
        SoftKeyboardUtil.getInstance().hideSoftKeyboard(this);

        //收集请求参数，发送请求
        Map<String, Object> map = new TreeMap<>();
        map.put("ak", HelpShopAppUtil.getHmKey());
        map.put("sessionid", HelpShopAppUtil.getInstance().sessionID());
        map.put("mobile", et_phone);
        HelpHttpService service = new HelpHttpService();
        RequestBody body = RequestBody.create(MediaType.parse("application/json;charset=utf-8"), new Gson().toJson(map));
        // subscribeOn moves the network call to a new thread, and observeOn delivers both
        // callbacks on the main thread so they can touch the dialog; the reply body is ignored
        // apart from ending the spinner.
        service.send_verify(body)
                .observeOn(AndroidScheduler.mainThread())
                .subscribeOn(Schedulers.newThread())
                .subscribe(new Consumer<String>() {
                    @Override
                    public void accept(String data) throws Exception {
                        if (progressDialog != null){
                            progressDialog.dismiss();
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        LogUtil.d("LoginActivity", throwable.getMessage());
                        if (progressDialog != null) {
                            progressDialog.dismiss();
                        }
                    }
                });
    }

    private void check_verify(){
        String et_phone = et_phone_no.getText().toString();
        String et_code = et_phone_code.getText().toString();

        if (et_phone.equals("") || et_phone.length() != 11) {
            Toast.makeText(SeedingLoginActivity.this, "请正确输入手机号", Toast.LENGTH_LONG).show();
            return;
        }

        // The code must be exactly 4 characters; as with the phone number, the content is not
        // checked.
        if (et_code.equals("") || et_code.length() != 4) {
            Toast.makeText(SeedingLoginActivity.this, "请正确输入验证码", Toast.LENGTH_LONG).show();
            return;
        }

        // This check comes after the field checks, so a bad phone or code is reported first even
        // when the box is unticked.
        if (!checkbox.isChecked()) {
            Toast.makeText(SeedingLoginActivity.this, "请勾选同意后再开启插件", Toast.LENGTH_SHORT).show();
            return;
        }

        if (progressDialog != null) {
            progressDialog.show();
        }
        SoftKeyboardUtil.getInstance().hideSoftKeyboard(this);

        //收集请求参数，发送请求
        Map<String, Object> map = new TreeMap<>();
        map.put("ak", HelpShopAppUtil.getHmKey());
        map.put("sessionid", HelpShopAppUtil.getInstance().sessionID());
        map.put("mobile", et_phone);
        map.put("code", et_code);
        HelpHttpService service = new HelpHttpService();
        RequestBody body = RequestBody.create(MediaType.parse("application/json;charset=utf-8"), new Gson().toJson(map));
        service.check_verify(body)
                .observeOn(AndroidScheduler.mainThread())
                .subscribeOn(Schedulers.newThread())
                .subscribe(new Consumer<String>() {
                    @Override
                    public void accept(String data) throws Exception {
                        JSONObject json = new JSONObject(data);
                        // An "r" of 0 shows the server's msg and keeps the screen open; any other
                        // value saves the number and finishes. getInt and getString throw if the
                        // field is missing or the reply is not JSON, and in that case the dismiss
                        // below is skipped.
                        if (0 == json.getInt("r")) {
                            String msg = json.getString("msg");
                            Toast.makeText(SeedingLoginActivity.this, msg, Toast.LENGTH_LONG).show();
                        } else {
                            // et_phone is captured from the field when the request is sent, so
                            // edits made while waiting do not change what is saved.
                            HelpShopSharedPreferencesUtils.getInstance().setString("user_mobile", et_phone);
                            finish();
                        }

                        if (progressDialog != null){
                            progressDialog.dismiss();
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        LogUtil.d("LoginActivity", throwable.getMessage());
                        if (progressDialog != null) {
                            progressDialog.dismiss();
                        }
                    }
                });
    }

    @SuppressLint("SetTextI18n")
    private void countdown() {
        // Asks for 60,000 ms in 1,000 ms steps; the returned timer is kept in the static field so
        // onFinish and onDestroy can clear it.
        timer = CountDownTimerUtil.getInstance().startCountDownTimer(60 * 1000, 1000, new CountDownTimerUtil.CountDownTimerCallBack() {
            @Override
            public void onTick(long millisUntilFinished) {
                // Integer division truncates, so for example 30,500 ms left shows "30s".
                tv_code.setText(millisUntilFinished / 1000 + "s");
                // Removing the listener on each tick keeps tv_code from starting a second request
                // or countdown while one is running; onFinish puts the activity back as its
                // listener.
                tv_code.setOnClickListener(null);
            }

            @Override
            public void onFinish() {
                timer = null;
                tv_code.setText("重新发送");
                tv_code.setOnClickListener(SeedingLoginActivity.this);
            }
        });
        // The timer is started here after the static field has been assigned, so that onFinish's
        // reset applies to the same timer.
        timer.start();
    }
}
