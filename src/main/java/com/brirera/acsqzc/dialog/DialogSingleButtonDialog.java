package com.brirera.acsqzc.dialog;

import androidx.fragment.app.FragmentActivity;

import com.brirera.acsqzc.fragment.DialogSingleButtonFragment;

/**
 * 单按钮弹窗：显示 DialogSingleButtonFragment。
 */
public class DialogSingleButtonDialog {

    public static DialogSingleButtonFragment showAlertDialog(FragmentActivity activity, String content, boolean isShowButtonBackground, OnClickCallBack callBack) {
        DialogSingleButtonFragment fragment = DialogSingleButtonFragment.newInstance();
        // The data is set before show(), so it is in place by the time the fragment builds its
        // view.
        fragment.setData(content, isShowButtonBackground, callBack);
        fragment.show(activity.getSupportFragmentManager(), "DialogSingleButtonDialog");
        return fragment;
    }

    /**
     * Extends the fragment's callback, so callers only need this class.
     */
    public interface OnClickCallBack extends DialogSingleButtonFragment.OnClickCallBack {
    }
}
