/*
 * Hosts the profile screen: three rows that each open the same ad, and a container that receives
 * an express ad. The ad is requested again on every onResume, so returning to the screen reloads
 * it.
 */
package com.market.moringsaynew.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.market.moringsaynew.R;

import unnamed.AdCallback;
import unnamed.AdLoader;
import unnamed.AdUtils;

public class MeFragment extends Fragment implements View.OnClickListener{
    public RelativeLayout customerLayout;
    public RelativeLayout welfareLayout;
    public RelativeLayout vipLayout;
    public FrameLayout expressContainer;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_mine_new, container, false);
        bindViews(view);
        return view;
    }

    public final void loadExpressAd(){
        // banner ad position id
        AdLoader.showExpressAd(getActivity(),expressContainer, 0L);
    }

    public final void bindViews(View view) {
        customerLayout = view.findViewById(R.id.rl_customer);
        welfareLayout = view.findViewById(R.id.rl_welfare);
        vipLayout = view.findViewById(R.id.rl_vip);
        expressContainer = view.findViewById(R.id.express_container);
        FrameLayout fl = view.findViewById(R.id.express_container1);

        // The fragment itself is the click listener for all three rows; onClick tells them apart
        // by view id.
        customerLayout.setOnClickListener(this);
        welfareLayout.setOnClickListener(this);
        vipLayout.setOnClickListener(this);
    }

    public final void openService(){
        // The callback is empty, so finishing the ad leads to no further action here.
        AdUtils.showAd(getActivity(), new AdCallback() {
            @Override
            public void onAdFinished() {

            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // All three rows share one action, and any other id is ignored.
            case R.id.rl_customer:
            case R.id.rl_vip:
            case R.id.rl_welfare:
                openService();
                break;
            default:
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        loadExpressAd();
    }
}
