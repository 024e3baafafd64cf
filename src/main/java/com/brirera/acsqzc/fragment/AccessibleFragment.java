/*
 * Shows a full-screen, undimmed dialog with caller-supplied styled text, a close icon and two
 * buttons. The caller passes the text and a callback through setData. onResume writes the text and
 * binds the click handlers. onClick dismisses the dialog and, for the two buttons, reports which
 * one was pressed.
 */
package com.brirera.acsqzc.fragment;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.brirera.acsqzc.R;

/**
 * @function: 无障碍开启弹框
 */
public class AccessibleFragment extends DialogFragment implements View.OnClickListener {

    private OnClickCallBack mCallBack;
    private Spanned mContent;

    public static AccessibleFragment newInstance() {
        return new AccessibleFragment();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Call this before the fragment resumes. The values live only in fields, not in the arguments
     * bundle, so a fragment recreated by the system has neither text nor callback. callBack may be
     * null.
     */
    public void setData(Spanned content, OnClickCallBack callBack) {
        mCallBack = callBack;
        mContent = content;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // Has to come before super.onActivityCreated, which sets the dialog's content view; asking
        // for a window feature after that throws.
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        super.onActivityCreated(savedInstanceState);
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));//设置为没颜色
        getDialog().getWindow().getAttributes().dimAmount = 0f;//设置不要变黑
        getDialog().getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // Along with the immersive sticky flags below, this hides the system bars while the dialog
        // is up.
        getDialog().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
        getDialog().getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_FULLSCREEN
                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
    }

    private View view;
    private TextView tv_button;
    private TextView tv_but2;
    private TextView tv_version_info;
    private ImageView iv_dissmiss;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             Bundle savedInstanceState) {

        view = inflater.inflate(R.layout.accessiblity_seeding_fragment_dialog, container, false);

        iv_dissmiss = view.findViewById(R.id.iv_dissmiss);
        tv_button = view.findViewById(R.id.tv_button);
        tv_but2 = view.findViewById(R.id.tv_but2);
        tv_version_info = view.findViewById(R.id.tv_version_info);

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so the text and listeners are applied again when the dialog comes
        // back from the background.
        initsetData();
    }

    private void initsetData() {
        // TextUtils.concat keeps the Spanned's styling.
        tv_version_info.setText(TextUtils.concat(mContent, "😭"));
        iv_dissmiss.setOnClickListener(this);
        tv_button.setOnClickListener(this);
        tv_but2.setOnClickListener(this);
    }

    /**
     * The close icon only dismisses. tv_button reports onDismiss and tv_but2 reports onOpen, each
     * after dismissing.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_button) {
            dismiss();
            if (mCallBack != null) mCallBack.onDismiss();
        } else if (id == R.id.iv_dissmiss) {
            dismiss();
        } else if (id == R.id.tv_but2) {
            dismiss();
            if (mCallBack != null) mCallBack.onOpen();
        }
    }

    public interface OnClickCallBack {
        void onDismiss();

        void onOpen();
    }

}
