package com.brirera.acsqzc.activity;

import android.os.Bundle;

/**
 * 权限引导页：即 PermissionActivity，直接打开在第三页（开启权限页）。
 */
public class AccessibiltyPermissionActivity extends PermissionActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // A page_index already put in by the caller is kept; 2 is only the default.
        if (!getIntent().hasExtra("page_index")) {
            getIntent().putExtra("page_index", 2);
        }
        super.onCreate(savedInstanceState);
    }
}
