package com.brirera.acsqzc.dialog;

import android.text.Spanned;

import androidx.fragment.app.FragmentActivity;

import com.brirera.acsqzc.fragment.AccessibleFragment;

/**
 * 放弃开启时的挽留弹窗：显示 AccessibleFragment。
 */
public class AccessiblityDialog {

    public static AccessibleFragment showAlertDialog(FragmentActivity activity, Spanned content, OnClickCallBack callBack) {
        AccessibleFragment fragment = AccessibleFragment.newInstance();
        fragment.setData(content, callBack);
        // Each call adds a new fragment under this tag, even if one is already showing.
        fragment.show(activity.getSupportFragmentManager(), "AccessiblityDialog");
        return fragment;
    }

    /**
     * Extends the fragment's callback, so callers need only this class.
     */
    public interface OnClickCallBack extends AccessibleFragment.OnClickCallBack {
    }
}
