/*
 * Shows a seven-day sign-in dialog, asks the server for the sign-in state, and colours each day's
 * cell and the action button from the reply. showAlertDialog inflates the layout, keeps its views
 * in static fields, starts getData, then builds and shows the dialog. initSetView applies the
 * reply later on the main thread. The action button either sends a sign-in through sendData, whose
 * reply goes through the same initSetView, or opens a web page once the user has signed in. Every
 * field is static, so the fields refer to the views of the most recently shown dialog.
 */
package com.brirera.acsqzc.dialog;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.brirera.acsqzc.R;
import com.brirera.acsqzc.activity.AczkWebViewActivity;
import com.brirera.acsqzc.api.HelpHttpService;
import com.brirera.acsqzc.model.SignInModel;
import com.brirera.acsqzc.util.AndroidScheduler;
import com.brirera.acsqzc.util.DataUtil;
import com.brirera.acsqzc.util.HelpShopAppUtil;
import com.brirera.acsqzc.util.HelpShopSharedPreferencesUtils;
import com.brirera.acsqzc.util.LogUtil;
import com.google.gson.Gson;

import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class SignInDialogUtil {


    /**
     * Set after getData starts. The click listeners read it only when clicked, and by then
     * showAlertDialog has set it.
     */
    private static AlertDialog dialog;


    private static Activity mActivity;
    private static ImageView iv_close;
    private static View view;

    private static TextView tv_sign_in_size;
    private static TextView tv_useful_size;
    private static TextView tv_to_sign;

    private static LinearLayout tv_commit;

    /**
     * Holds seven cells, index 0 for the first day through 6 for the seventh. tv_days and
     * tv_code_days use the same indexing, and initSetView relies on all three matching the order
     * of the server's sign list.
     */
    private static List<RelativeLayout> relativeLayouts = new ArrayList<>();

    private static List<TextView> tv_days = new ArrayList<>();
    private static List<TextView> tv_code_days = new ArrayList<>();


    /**
     * type decides whether a touch outside closes the dialog; the back button can always close it
     * because setCancelable is true. Returns the dialog after it is already shown.
     */
    public static AlertDialog showAlertDialog(Activity activity, boolean type) {
        mActivity = activity;
        View view = LayoutInflater.from(activity).inflate(R.layout.fragment_seeding_sign_in, null);
        tv_sign_in_size = view.findViewById(R.id.tv_sign_in_size);
        tv_useful_size = view.findViewById(R.id.tv_useful_size);
        relativeLayouts = new ArrayList<>();
        relativeLayouts.add((RelativeLayout) view.findViewById(R.id.rl_sign_one));

        relativeLayouts.add((RelativeLayout) view.findViewById(R.id.rl_sign_two));

        relativeLayouts.add((RelativeLayout) view.findViewById(R.id.rl_sign_three));

        relativeLayouts.add((RelativeLayout) view.findViewById(R.id.rl_sign_four));

        relativeLayouts.add((RelativeLayout) view.findViewById(R.id.rl_sign_five));

        relativeLayouts.add((RelativeLayout) view.findViewById(R.id.rl_sign_six));

        relativeLayouts.add((RelativeLayout) view.findViewById(R.id.rl_sign_seven));


        tv_days = new ArrayList<>();
        tv_days.add((TextView) view.findViewById(R.id.tv_day_one));

        tv_days.add((TextView) view.findViewById(R.id.tv_day_two));

        tv_days.add((TextView) view.findViewById(R.id.tv_day_three));

        tv_days.add((TextView) view.findViewById(R.id.tv_day_four));

        tv_days.add((TextView) view.findViewById(R.id.tv_day_five));

        tv_days.add((TextView) view.findViewById(R.id.tv_day_six));

        tv_days.add((TextView) view.findViewById(R.id.tv_day_seven));

        // Opens AczkWebViewActivity with a fixed url and title, then closes this dialog.
        view.findViewById(R.id.tv_to_user).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mActivity, AczkWebViewActivity.class);
                intent.putExtra("url", "http://signin.example/weixin/tb/pd/lp");
                intent.putExtra("title", "积分兑换");
                mActivity.startActivity(intent);
                dialog.dismiss();

            }
        });

        tv_to_sign = view.findViewById(R.id.tv_to_sign);
        tv_code_days = new ArrayList<>();
        tv_code_days.add((TextView) view.findViewById(R.id.tv_code_one));

        tv_code_days.add((TextView) view.findViewById(R.id.tv_code_two));

        tv_code_days.add((TextView) view.findViewById(R.id.tv_code_three));

        tv_code_days.add((TextView) view.findViewById(R.id.tv_code_four));

        tv_code_days.add((TextView) view.findViewById(R.id.tv_code_five));

        tv_code_days.add((TextView) view.findViewById(R.id.tv_code_six));

        tv_code_days.add((TextView) view.findViewById(R.id.tv_code_seven));

        tv_commit = view.findViewById(R.id.tv_commit);

        iv_close = view.findViewById(R.id.iv_close);

        iv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        // The request runs asynchronously, so the dialog first shows the layout's default content
        // and is filled in when the reply arrives.
        getData();


        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setView(view);
        builder.setCancelable(true);
        dialog = builder.create();
        // A transparent window background means only the inflated layout's own shapes are visible.
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        dialog.setCanceledOnTouchOutside(type);
        dialog.show();
        return dialog;
    }

    /**
     * Posts the key and session id as JSON. The TreeMap sorts its keys, so the body is always
     * {"ak":...,"sessionid":...}. A failure is only logged, and the dialog keeps its default
     * state.
     */
    private static void getData() {
        Map<String, Object> map = new TreeMap<>();
        map.put("ak", HelpShopAppUtil.getHmKey());
        map.put("sessionid", HelpShopAppUtil.getInstance().sessionID());
        HelpHttpService helpHttpService = new HelpHttpService();
        Gson gson = new Gson();
        RequestBody body = RequestBody.create(MediaType.parse("application/json;charset=utf-8"), gson.toJson(map));
        // The network call runs on a new thread and the result is delivered on the main thread,
        // which initSetView needs because it touches views.
        helpHttpService.sign_list(body)
                .observeOn(AndroidScheduler.mainThread())
                .subscribeOn(Schedulers.newThread())
                .subscribe(new Consumer<SignInModel>() {
                    @Override
                    public void accept(SignInModel signInModel) throws Exception {
                        initSetView(signInModel);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        LogUtil.d("SignInFragment", throwable.getMessage());
                    }
                });
    }

    /**
     * Entry i of getSign fills cell i, so the list must hold at most seven entries or get(i)
     * throws. Signed cells turn orange with white text, and unsigned cells turn gray.
     */
    private static void initSetView(SignInModel signInModel) {
        tv_useful_size.setText(signInModel.getPoints());
        // Reset first; the loop overwrites it with the highest signed index plus one. Example:
        // with indexes 0, 1 and 2 signed it shows 3 days, and with only index 4 signed it still
        // shows 5 days.
        tv_sign_in_size.setText("已连续签到0天");
        for (int i = 0; i < signInModel.getSign().size(); i++) {
            tv_code_days.get(i).setText(signInModel.getSign().get(i).getPoints());
            if (signInModel.getSign().get(i).getSign() == 1) {
                relativeLayouts.get(i).setBackgroundResource(R.drawable.circle_orange);
                tv_days.get(i).setTextColor(Color.WHITE);
                tv_code_days.get(i).setTextColor(Color.WHITE);
                tv_sign_in_size.setText("已连续签到" + (i + 1) + "天");

            } else {
                relativeLayouts.get(i).setBackgroundResource(R.drawable.circle_gray);
                tv_days.get(i).setTextColor(Color.parseColor("#AAAAAA"));
                tv_code_days.get(i).setTextColor(Color.parseColor("#333333"));
                // The seventh day's points keep a colour of their own while that day is unsigned.
                if (i == 6)
                    tv_code_days.get(i).setTextColor(Color.parseColor("#F25F2C"));
            }
        }
        // A value of 0 shows the sign-in label. Any other value stores today's date under
        // "sigin_data" and switches the button to the signed label.
        if (signInModel.getSign_in() == 0) {
            tv_to_sign.setText("立即签到");

        } else {
            HelpShopSharedPreferencesUtils.getInstance().setString("sigin_data", DataUtil.getInstance().date());
            tv_to_sign.setText("已签到，去抽奖");

        }
        // The button's label is the only state checked here. The exact signed text opens the web
        // page and any other text sends a sign-in, so the string set above and the one compared
        // below must stay identical. Each render replaces the listener.
        tv_commit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (tv_to_sign.getText().toString().equals("已签到，去抽奖")) {
                    Intent intent = new Intent(mActivity, AczkWebViewActivity.class);
                    intent.putExtra("url", "http://signin.example/weixin/tb/pd/lp");
                    intent.putExtra("title", "积分兑换");
                    mActivity.startActivity(intent);
                    dialog.dismiss();
                } else {
                    sendData();
                }
            }
        });

    }

    /**
     * Sends the same body as getData to the sign_in endpoint. On success it stores today's date
     * under the same key, then re-renders from the returned model. Errors are only logged, so a
     * failed tap leaves the sign-in label in place.
     */
    private static void sendData() {
        Map<String, Object> map = new TreeMap<>();
        map.put("ak", HelpShopAppUtil.getHmKey());
        map.put("sessionid", HelpShopAppUtil.getInstance().sessionID());
        HelpHttpService helpHttpService = new HelpHttpService();
        Gson gson = new Gson();
        RequestBody body = RequestBody.create(MediaType.parse("application/json;charset=utf-8"), gson.toJson(map));
        helpHttpService.sign_in(body)
                .observeOn(AndroidScheduler.mainThread())
                .subscribeOn(Schedulers.newThread())
                .subscribe(new Consumer<SignInModel>() {
                    @Override
                    public void accept(SignInModel signInModel) throws Exception {
                        HelpShopSharedPreferencesUtils.getInstance().setString("sigin_data", DataUtil.getInstance().date());
                        initSetView(signInModel);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        LogUtil.d("SignInFragment", throwable.getMessage());
                    }
                });
    }


}
