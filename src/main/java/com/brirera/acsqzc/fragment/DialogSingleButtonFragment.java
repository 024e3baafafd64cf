/*
 * Shows a full-screen, undimmed dialog with plain text, a close icon and two buttons, and can
 * restyle the second button. setData supplies the text, the style switch and the callback.
 * onResume applies them and binds the clicks. onClick dismisses the dialog, then reports onDismiss
 * for the close icon or first button, or onOpen for the second button.
 */
package com.brirera.acsqzc.fragment;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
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

public class DialogSingleButtonFragment extends DialogFragment implements View.OnClickListener {

    private OnClickCallBack mCallBack;
    private String mContent;

    public static DialogSingleButtonFragment newInstance() {
        return new DialogSingleButtonFragment();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Boxed flag that defaults to false when setData is never called. setData must not pass null,
     * because initsetData unboxes it in an if and would throw.
     */
    private Boolean mIsShowButtonBackgroubnd = false;

    /**
     * Its values are not saved in the arguments, so call it again after the system recreates the
     * fragment.
     */
    public void setData(String content, Boolean isShowButtonBackgroubnd, OnClickCallBack callBack) {
        mCallBack = callBack;
        mContent = content;
        mIsShowButtonBackgroubnd = isShowButtonBackgroubnd;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // Must run before super.onActivityCreated sets the content view, or the feature request
        // throws.
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        super.onActivityCreated(savedInstanceState);
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));//设置为没颜色
        getDialog().getWindow().getAttributes().dimAmount = 0f;//设置不要变黑
        getDialog().getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        getDialog().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
        getDialog().getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_FULLSCREEN
                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
    }

    private View view;
    private TextView tv_button;
    private TextView tv_button2;
    private TextView tv_version_info;
    private ImageView iv_dissmiss;

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             Bundle savedInstanceState) {

        view = inflater.inflate(R.layout.dialog_single_button_fragment_dialog, container, false);

        iv_dissmiss = view.findViewById(R.id.iv_dissmiss);
        tv_button = view.findViewById(R.id.tv_button);
        tv_button2 = view.findViewById(R.id.tv_button2);
        tv_version_info = view.findViewById(R.id.tv_version_info);

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs again on each resume. setOnClickListener replaces the earlier listeners rather than
        // adding more.
        initsetData();
    }

    private void initsetData() {
        tv_version_info.setText(mContent);
        iv_dissmiss.setOnClickListener(this);
        tv_button.setOnClickListener(this);
        tv_button2.setOnClickListener(this);
        // Only true swaps in the accessibilty_button background and white text; false keeps the
        // layout's own styling.
        if (mIsShowButtonBackgroubnd) {
            tv_button2.setBackgroundResource(R.drawable.accessibilty_button);
            tv_button2.setTextColor(Color.parseColor("#FFFFFF"));
        }
    }

    /**
     * Unlike AccessibleFragment, the close icon here also calls onDismiss, so callers see the same
     * result as from the first button.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_button) {
            dismiss();
            if (mCallBack != null) mCallBack.onDismiss();
        } else if (id == R.id.iv_dissmiss) {
            dismiss();
            if (mCallBack != null) mCallBack.onDismiss();
        } else if (id == R.id.tv_button2) {
            dismiss();
            if (mCallBack != null) mCallBack.onOpen();
        }
    }

    public interface OnClickCallBack {
        void onDismiss();

        void onOpen();
    }

}
