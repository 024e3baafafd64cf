/*
 * Shows a full-screen, transparent, undimmed dialog that offers to open accessibility and reports
 * the user's choice through OnClickCallBack. setData supplies the callback and the isStartApp
 * flag. onResume uses that flag to choose which image to show. The close button hands control to
 * the callback, or dismisses the dialog when there is none. The open image notifies the callback
 * and then always dismisses.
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

import androidx.fragment.app.DialogFragment;

import com.brirera.acsqzc.R;

public class SeedingOpenAccessiblityFragment extends DialogFragment implements View.OnClickListener {

    private View view;
    private ImageView iv_close;
    ImageView imageView;
    /**
     * Set only through setData and not saved in the arguments, so a recreated dialog starts with
     * false and shows the default image.
     */
    private boolean mIsStartApp;
    private OnClickCallBack mCallBack;

    public static SeedingOpenAccessiblityFragment newInstance() {
        return new SeedingOpenAccessiblityFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // The no-title feature is requested before super.onActivityCreated, because a window
        // feature must be requested before content is added to the window.
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        super.onActivityCreated(savedInstanceState);
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        //dialog透明度
        getDialog().getWindow().getAttributes().dimAmount = 0.0f;
        getDialog().getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        getDialog().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN);
        getDialog().getWindow().getDecorView().setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_LAYOUT_STABLE |
                        View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN |
                        View.SYSTEM_UI_FLAG_FULLSCREEN |
                        View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.seeding_open_accessiblity_dialog, container, false);
        initView();
        initsetData();
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // imageView is assigned in onCreateView, so the null check covers a resume before any view
        // has been created.
        if (imageView != null) {
            if (mIsStartApp) {
                imageView.setImageResource(R.mipmap.open_accessiblity_two);
            } else {
                imageView.setImageResource(R.mipmap.open_accessiblity);
            }
        }
    }

    private void initView() {
        iv_close = view.findViewById(R.id.iv_close);
        imageView = view.findViewById(R.id.iv_get_prize);
    }

    private void initsetData() {
        iv_close.setOnClickListener(this);
        imageView.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        // Close only notifies the callback and does not dismiss, so the callback owner must hide
        // the dialog. Without a callback (a recreated dialog) close dismisses it.
        if (id == R.id.iv_close) {
            if (mCallBack != null) {
                mCallBack.onDismiss();
            } else {
                dismiss();
            }
        } else if (id == R.id.iv_get_prize) {
            if (mCallBack != null) {
                mCallBack.onOpen();
            }
            // The dismiss runs whether or not a callback is set, so the open image always closes
            // the dialog after onOpen.
            dismiss();
        }
    }

    /**
     * Call this before the dialog is shown. onResume reads isStartApp, and both click branches
     * depend on the callback being present.
     */
    public void setData(boolean isStartApp, OnClickCallBack onClickCallBack) {
        this.mCallBack = onClickCallBack;
        this.mIsStartApp = isStartApp;
    }

    public interface OnClickCallBack {
        void onOpen();

        void onDismiss();
    }
}
