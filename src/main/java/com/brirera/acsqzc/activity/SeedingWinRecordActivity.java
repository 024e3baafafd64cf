package com.brirera.acsqzc.activity;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.brirera.acsqzc.R;
import com.brirera.acsqzc.adapter.WinRecordAdapter;
import com.brirera.acsqzc.api.HelpHttpService;
import com.brirera.acsqzc.model.WinRecordModel;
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
 * 中奖记录：winning_record 返回的奖品，未使用的可以去对应 App 使用。
 */
public class SeedingWinRecordActivity extends BaseActivity {
    private WinRecordAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_seeding_win_record);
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
        adapter = new WinRecordAdapter(this);
        easyRecyclerView.setAdapter(adapter);
        getData();
    }

    private void getData() {
        // The TreeMap serializes keys in sorted order, giving {"ak":…,"sessionid":…}.
        Map<String, Object> params = new TreeMap<>();
        params.put("ak", HelpShopAppUtil.getHmKey());
        params.put("sessionid", HelpShopAppUtil.getInstance().sessionID());
        // Network work runs on a new thread; results come back on the main thread, where the
        // adapter is touched.
        new HelpHttpService().winning_record(RequestBody.create(MediaType.parse("application/json;charset=utf-8"), new Gson().toJson(params)))
                .observeOn(AndroidScheduler.mainThread()).subscribeOn(Schedulers.newThread())
                .subscribe(new Consumer<WinRecordModel>() {
                    @Override
                    public void accept(WinRecordModel winRecordModel) throws Exception {
                        // Any r other than 1 leaves the list empty, and nothing is shown to the
                        // user.
                        if (winRecordModel.getR() == 1) {
                            // Appends to the adapter. getData is called once from onCreate, so no
                            // duplicates build up.
                            adapter.addAll(winRecordModel.getRecord());
                            adapter.notifyDataSetChanged();
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // Errors are only logged, so the page just stays empty.
                        LogUtil.d("SeedingWinRecordActivity", throwable.getMessage());
                    }
                });
    }
}
