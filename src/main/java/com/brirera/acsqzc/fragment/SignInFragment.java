/*
 * Shows a full-screen seven-day sign-in dialog filled from the server. onCreateView sizes the root
 * from stored screen dimensions, and initView binds the day cells into three parallel lists before
 * getData requests the sign list. initSetView paints each day, the streak text and the button
 * label, then wires the commit button. That button either opens the redeem page or calls sendData,
 * which posts the sign-in and repaints the dialog through initSetView. The button label itself
 * records whether the user has already signed in.
 */
package com.brirera.acsqzc.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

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

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class SignInFragment extends DialogFragment {

    private View view;
    private ImageView iv_close;
    private LinearLayout tv_commit;
    private TextView tv_to_sign;
    private TextView tv_sign_in_size;
    private TextView tv_useful_size;
    /**
     * The three lists run in parallel, one entry per day in order: index 0 is day one and index 6
     * is day seven. initSetView indexes all three by the same position.
     */
    private List<RelativeLayout> relativeLayouts = new ArrayList<>();
    private List<TextView> tv_days = new ArrayList<>();
    private List<TextView> tv_code_days = new ArrayList<>();
    /** The sign-list request, dropped with the views it fills. */
    private Disposable signListRequest;

    public static SignInFragment newInstance() {
        return new SignInFragment();
    }

    public SignInFragment() {
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // requestFeature has to come before super.onActivityCreated, because a window feature can
        // only be requested before content is added.
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        super.onActivityCreated(savedInstanceState);
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        //dialog透明度
        getDialog().getWindow().getAttributes().dimAmount = 0.0f;
        getDialog().getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        getDialog().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
        getDialog().getWindow().getDecorView().setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_LAYOUT_STABLE |
                        View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN |
                        View.SYSTEM_UI_FLAG_FULLSCREEN |
                        View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_seeding_sign_in, container, false);
        LinearLayout linearLayout = view.findViewById(R.id.linearLayout);
        // The root size comes from the stored "screenWidth" and "screenHight" integers rather than
        // from measuring, so it depends on those values having been saved earlier.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(HelpShopSharedPreferencesUtils.getInstance().getInt("screenWidth"), HelpShopSharedPreferencesUtils.getInstance().getInt("screenHight"));
        linearLayout.setLayoutParams(layoutParams);
        initView();
        return view;
    }

    private void initView() {
        tv_sign_in_size = view.findViewById(R.id.tv_sign_in_size);
        tv_useful_size = view.findViewById(R.id.tv_useful_size);
        // The lists are filled in the same day order as tv_days and tv_code_days. Reordering any
        // of them would paint points and colors onto the wrong day.
        relativeLayouts.add((RelativeLayout) view.findViewById(R.id.rl_sign_one));
        relativeLayouts.add((RelativeLayout) view.findViewById(R.id.rl_sign_two));
        relativeLayouts.add((RelativeLayout) view.findViewById(R.id.rl_sign_three));
        relativeLayouts.add((RelativeLayout) view.findViewById(R.id.rl_sign_four));
        relativeLayouts.add((RelativeLayout) view.findViewById(R.id.rl_sign_five));
        relativeLayouts.add((RelativeLayout) view.findViewById(R.id.rl_sign_six));
        relativeLayouts.add((RelativeLayout) view.findViewById(R.id.rl_sign_seven));
        tv_days.add((TextView) view.findViewById(R.id.tv_day_one));
        tv_days.add((TextView) view.findViewById(R.id.tv_day_two));
        tv_days.add((TextView) view.findViewById(R.id.tv_day_three));
        tv_days.add((TextView) view.findViewById(R.id.tv_day_four));
        tv_days.add((TextView) view.findViewById(R.id.tv_day_five));
        tv_days.add((TextView) view.findViewById(R.id.tv_day_six));
        tv_days.add((TextView) view.findViewById(R.id.tv_day_seven));

        view.findViewById(R.id.tv_to_user).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getContext(), AczkWebViewActivity.class);
                intent.putExtra("url", "http://shop.example/weixin/tb/pd/lp");
                intent.putExtra("title", "积分兑换");
                startActivity(intent);
                dismiss();
            }
        });
        tv_to_sign = view.findViewById(R.id.tv_to_sign);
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
            public void onClick(View view) {
                dismiss();
            }
        });

        // The request starts only after every list is filled, because initSetView may run as soon
        // as the response arrives.
        getData();
    }

    private void getData() {
        // TreeMap iterates its keys in sorted order, so Gson writes "ak" before "sessionid" in the
        // JSON body. sendData builds the same body.
        Map<String, Object> map = new TreeMap<>();
        map.put("ak", HelpShopAppUtil.getHmKey());
        map.put("sessionid", HelpShopAppUtil.getInstance().sessionID());
        HelpHttpService helpHttpService = new HelpHttpService();
        Gson gson = new Gson();
        // Network work runs on a new thread and results come back on the main thread. The
        // subscription is disposed with the views, so a late result does not touch them.
        signListRequest = helpHttpService.sign_list(RequestBody.create(MediaType.parse("application/json;charset=utf-8"), gson.toJson(map)))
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

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The request is null only if onDestroyView runs before getData has assigned it.
        if (signListRequest != null) {
            signListRequest.dispose();
        }
    }

    private void initSetView(SignInModel signInModel) {
        tv_useful_size.setText(signInModel.getPoints());
        // This is the fallback text when no entry is signed. Each signed entry in the loop
        // overwrites it.
        tv_sign_in_size.setText("已连续签到0天");
        // Entry i of the sign list fills slot i of the seven-slot lists, so the list is expected
        // to have no more than seven entries.
        for (int i = 0; i < signInModel.getSign().size(); i++) {
            tv_code_days.get(i).setText(signInModel.getSign().get(i).getPoints());
            // A sign value of 1 marks the day as signed and paints it orange with white text. Any
            // other value paints it gray.
            if (signInModel.getSign().get(i).getSign() == 1) {
                relativeLayouts.get(i).setBackgroundResource(R.drawable.circle_orange);
                tv_days.get(i).setTextColor(Color.WHITE);
                tv_code_days.get(i).setTextColor(Color.WHITE);
                // The last signed index wins. For sign flags 1,1,0,0,0,0,0 the text ends up saying
                // 2 days, and for flags 1,0,1,... it says 3 days.
                tv_sign_in_size.setText("已连续签到" + (i + 1) + "天");
            } else {
                relativeLayouts.get(i).setBackgroundResource(R.drawable.circle_gray);
                tv_days.get(i).setTextColor(Color.parseColor("#AAAAAA"));
                tv_code_days.get(i).setTextColor(Color.parseColor("#333333"));
                // The seventh day's unsigned points get their own color, overriding the gray-state
                // color set just above.
                if (i == 6) {
                    tv_code_days.get(i).setTextColor(Color.parseColor("#F25F2C"));
                }
            }
        }

        // When sign_in is 0 the user has not signed in yet. Any other value saves today's date
        // under "sigin_data" and switches the label to the signed-in text.
        if (signInModel.getSign_in() == 0) {
            tv_to_sign.setText("立即签到");
        } else {
            HelpShopSharedPreferencesUtils.getInstance().setString("sigin_data", DataUtil.getInstance().date());
            tv_to_sign.setText("已签到，去抽奖");
        }

        // The listener is replaced on every repaint. This is safe because its behavior depends
        // only on the label's current text.
        tv_commit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The button label doubles as the signed-in flag. Changing either copy of this
                // string without the other would send a signed-in user back to sendData.
                if (tv_to_sign.getText().toString().equals("已签到，去抽奖")) {
                    Intent intent = new Intent(getContext(), AczkWebViewActivity.class);
                    intent.putExtra("url", "http://shop.example/weixin/tb/pd/lp");
                    intent.putExtra("title", "积分兑换");
                    startActivity(intent);
                    dismiss();
                } else {
                    sendData();
                }
            }
        });
    }

    private void sendData() {
        Map<String, Object> map = new TreeMap<>();
        map.put("ak", HelpShopAppUtil.getHmKey());
        map.put("sessionid", HelpShopAppUtil.getInstance().sessionID());
        HelpHttpService helpHttpService = new HelpHttpService();
        Gson gson = new Gson();
        // Unlike getData, this subscription is not stored, so it is not disposed in onDestroyView.
        helpHttpService.sign_in(RequestBody.create(MediaType.parse("application/json;charset=utf-8"), gson.toJson(map)))
                .observeOn(AndroidScheduler.mainThread())
                .subscribeOn(Schedulers.newThread())
                .subscribe(new Consumer<SignInModel>() {
                    @Override
                    public void accept(SignInModel signInModel) throws Exception {
                        // The date is saved before repainting. The server response then redraws
                        // the days and, when sign_in is non-zero, turns the button into the redeem
                        // action.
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
