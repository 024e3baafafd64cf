package com.brirera.acsqzc.util;

import android.app.Activity;
import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;

/**
 * 单按钮提示框。
 */
public class DialogUtil {

    /**
     * title 为 null 时不显示标题；cancelable 决定返回键和点外部能否关闭，关闭时回调 clickNegative。
     */
    public static AlertDialog showAlertDialog(Activity activity, String title, String content, String button,
                                              boolean cancelable, final AlertDialogBtnClickListener listener) {
        // listener must not be null, because both callbacks call it unchecked. The button calls
        // clickPositive. clickNegative comes only from a cancel (back key or a touch outside), so
        // a dialog built with cancelable false never calls it.
        AlertDialog.Builder builder = new AlertDialog.Builder(activity)
                .setMessage(content)
                .setCancelable(cancelable)
                .setPositiveButton(button, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        listener.clickPositive();
                    }
                })
                .setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        listener.clickNegative();
                    }
                });
        if (title != null) {
            builder.setTitle(title);
        }
        AlertDialog dialog = builder.create();
        dialog.show();
        return dialog;
    }

    public interface AlertDialogBtnClickListener {
        void clickPositive();

        void clickNegative();
    }
}
