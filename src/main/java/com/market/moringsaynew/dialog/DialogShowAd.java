/*
 * Shows a full-width prompt that cannot be cancelled and tells the user how many ad videos to
 * watch, reading that count from preferences. The host passes an OnAdStartListener through
 * setListener. Tapping the start image calls that listener and then dismisses the dialog, so the
 * host, not this dialog, plays the ads.
 */
package com.market.moringsaynew.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.market.moringsaynew.R;

import unnamed.AppConfig;
import unnamed.PrefsHelper;

public class DialogShowAd extends DialogFragment {


    public TextView tvCount,tvCount2;
    public ImageView ivStart;

    public OnAdStartListener listener;

    public static DialogShowAd newInstance() {
        return new DialogShowAd();
    }

    public void setListener(OnAdStartListener listener) {
        this.listener = listener;
    }



    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Together with the key listener in onCreateView, this keeps the dialog open until the
        // start image is tapped: neither an outside touch nor back closes it.
        setCancelable(false);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Returning true for every key, back included, consumes it before the dialog's default
        // handling sees it.
        getDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // 禁止后退键
                return true;
            }
        });

        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // The count is stored as a string and shown as is; when nothing is stored, "2" is used, so
        // both lines below show 2.
        String count = PrefsHelper.getInstance().getString(AppConfig.KEY_AD_VIDEO_COUNT,"2");
        View view = inflater.inflate(R.layout.dialog_show_ad, container);
        tvCount = view.findViewById(R.id.tv_count);
        tvCount2 = view.findViewById(R.id.tv_count2);
        tvCount.setText("看"+count+"次视频免费领取");
        tvCount2.setText("1.观看视频"+count+"次");

        ivStart = view.findViewById(R.id.iv_start);
        ivStart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is not null-checked: the host activity sets it when it shows the
                // dialog, and again when it is recreated with the dialog restored.
                listener.onAdStart();
                dismiss();
            }
        });
        return view;
    }
    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog != null) {
            DisplayMetrics dm = new DisplayMetrics();
            getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
            // This runs in onStart, after the dialog window exists, so it replaces the default
            // width: full screen width, with the height fitted to the layout.
            dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    public interface OnAdStartListener{
        void onAdStart();
    }
}
