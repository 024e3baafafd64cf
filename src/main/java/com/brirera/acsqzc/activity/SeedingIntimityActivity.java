/*
 * Picks one of two layouts by the independent_app preference, read once at creation, then asks
 * setTitleTextColor(false) for dark status-bar icons.
 */
package com.brirera.acsqzc.activity;

import android.os.Bundle;

import com.brirera.acsqzc.R;
import com.brirera.acsqzc.util.HelpShopSharedPreferencesUtils;

public class SeedingIntimityActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (HelpShopSharedPreferencesUtils.getInstance().getBoolean("independent_app")) {
            setContentView(R.layout.activity_seeding_intimity1);
        } else {
            setContentView(R.layout.activity_seeding_intimity);
        }
        setTitleTextColor(false);

    }

}
