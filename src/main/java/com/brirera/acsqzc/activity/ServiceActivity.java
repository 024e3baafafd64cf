package com.brirera.acsqzc.activity;

import android.os.Bundle;
import android.view.View;

import com.brirera.acsqzc.R;

/**
 * 服务协议页，与隐私政策页（SeedingIntimityActivity）同样只显示文字。
 */
public class ServiceActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_seeding_service);
        // false selects dark status-bar text.
        setTitleTextColor(false);
        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
