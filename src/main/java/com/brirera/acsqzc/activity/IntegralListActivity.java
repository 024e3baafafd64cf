package com.brirera.acsqzc.activity;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.brirera.acsqzc.R;
import com.brirera.acsqzc.adapter.IntegralListAdapter;
import com.brirera.acsqzc.api.HelpHttpService;
import com.brirera.acsqzc.model.IntegralModel;
import com.brirera.acsqzc.samoneasyrecyclerview.SamonEasyRecyclerView;
import com.brirera.acsqzc.util.AndroidScheduler;
import com.brirera.acsqzc.util.HelpShopAppUtil;
import com.brirera.acsqzc.util.LogUtil;
import com.google.gson.Gson;

import java.util.Map;
import java.util.TreeMap;

import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;
import okhttp3.MediaType;
import okhttp3.RequestBody;

/**
 * 积分明细：points_info 返回的收支记录。
 */
public class IntegralListActivity extends BaseActivity {
    private IntegralListAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_seeding_integral_list);
        // false selects dark status-bar text.
        setTitleTextColor(false);
        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        SamonEasyRecyclerView easyRecyclerView = findViewById(R.id.easyrecyclerview);
        easyRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new IntegralListAdapter(this);
        easyRecyclerView.setAdapter(adapter);
        getData();
    }

    private void getData() {
        // The TreeMap serializes keys in sorted order, giving {"ak":…,"sessionid":…}.
        Map<String, Object> params = new TreeMap<>();
        params.put("ak", HelpShopAppUtil.getHmKey());
        params.put("sessionid", HelpShopAppUtil.getInstance().sessionID());
        // The request runs on a new thread; the callbacks run on the main thread, where the
        // adapter may be changed.
        new HelpHttpService().points_info(RequestBody.create(MediaType.parse("application/json;charset=utf-8"), new Gson().toJson(params)))
                .observeOn(AndroidScheduler.mainThread()).subscribeOn(Schedulers.newThread())
                .subscribe(new Consumer<IntegralModel>() {
                    @Override
                    public void accept(IntegralModel integralModel) throws Exception {
                        // Any r other than 1 leaves the list empty, and nothing is shown to the
                        // user.
                        if (integralModel.getR() == 1) {
                            // addAll appends. getData runs only once, from onCreate, so records
                            // are not doubled.
                            adapter.addAll(integralModel.getPoints_list());
                            adapter.notifyDataSetChanged();
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // Failures are only logged; the list stays empty.
                        LogUtil.d("IntegralListActivity", throwable.getMessage());
                    }
                });
    }
}
