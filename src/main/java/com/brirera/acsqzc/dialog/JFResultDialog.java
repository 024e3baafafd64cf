package com.brirera.acsqzc.dialog;

import androidx.fragment.app.FragmentActivity;

import com.brirera.acsqzc.fragment.JFResultFragment;

/**
 * 积分任务弹窗：显示 JFResultFragment。
 */
public class JFResultDialog {

    public static JFResultFragment showAlertDialog(FragmentActivity activity) {
        JFResultFragment fragment = JFResultFragment.newInstance();
        // Nothing is set before showing; the fragment is returned so the caller can dismiss it.
        fragment.show(activity.getSupportFragmentManager(), "JFResultDialog");
        return fragment;
    }
}
