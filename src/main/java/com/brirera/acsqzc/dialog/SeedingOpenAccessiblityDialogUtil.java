package com.brirera.acsqzc.dialog;

import androidx.fragment.app.FragmentActivity;

import com.brirera.acsqzc.fragment.SeedingOpenAccessiblityFragment;

/**
 * 插件已开启、领取奖励的弹窗：显示 SeedingOpenAccessiblityFragment。
 */
public class SeedingOpenAccessiblityDialogUtil {

    public static SeedingOpenAccessiblityFragment showAlertDialog(FragmentActivity activity, boolean isStartApp, OnClickCallBack callBack) {
        SeedingOpenAccessiblityFragment fragment = SeedingOpenAccessiblityFragment.newInstance();
        // The data is set before show(), so the fragment has isStartApp and the callback when it
        // builds its view.
        fragment.setData(isStartApp, callBack);
        fragment.show(activity.getSupportFragmentManager(), "SeedingOpenAccessiblityDialogUtil");
        return fragment;
    }

    public interface OnClickCallBack extends SeedingOpenAccessiblityFragment.OnClickCallBack {
    }
}
