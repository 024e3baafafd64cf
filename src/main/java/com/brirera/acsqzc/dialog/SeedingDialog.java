package com.brirera.acsqzc.dialog;

import androidx.fragment.app.FragmentActivity;

import com.brirera.acsqzc.fragment.SeedingDialogFragment;

/**
 * 开启插件的推广弹窗：显示 SeedingDialogFragment。
 */
public class SeedingDialog {

    public static SeedingDialogFragment showAlertDialog(FragmentActivity activity, OnClickCallBack callBack) {
        SeedingDialogFragment fragment = SeedingDialogFragment.newInstance();
        // The callback is set before show(), so it is in place once the fragment's view exists.
        fragment.setData(callBack);
        fragment.show(activity.getSupportFragmentManager(), "SeedingDialog");
        return fragment;
    }

    public interface OnClickCallBack extends SeedingDialogFragment.OnClickCallBack {
    }
}
