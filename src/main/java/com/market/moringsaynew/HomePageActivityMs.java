/*
 * Builds a two-page pager with three tabs and keeps the tab highlight and the top title in step
 * with the page, whether the page changes by swipe or by tab click. onCreate assigns activity,
 * then initViews creates the fragments, finds the views and installs the listeners, then
 * initViewPager attaches the adapter and selects page 0. That order matters because initViewPager
 * reads the fragments and viewPager that initViews sets up. Boolean flags gate the ad loads: one
 * load when the views are first built, and one the first time page 1 is shown by any route.
 */
package com.market.moringsaynew;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.market.moringsaynew.activity.MsBaseActivity;
import com.market.moringsaynew.adapter.MsFragAdapter;
import com.market.moringsaynew.fragment.HpFragment;
import com.market.moringsaynew.fragment.MeFragment;

import java.util.ArrayList;
import java.util.List;

import unnamed.AdSlotLoader;
import unnamed.StartupHelper;

/**
 * Hosts two pages (HpFragment at 0, MeFragment at 1) behind three tabs. The book and mine tabs
 * both go to page 1.
 */
public class HomePageActivityMs extends MsBaseActivity implements View.OnClickListener {
    public ViewPager viewPager;
    /**
     * Filled in initViews in page order; initViewPager builds the adapter from this list, so it
     * must be filled first.
     */
    public List<Fragment> fragments = new ArrayList<>();
    public RelativeLayout homeTab;
    public RelativeLayout bookTab;
    public RelativeLayout mineTab;
    public TextView titleText;
    /**
     * Indexed 0 home, 1 book, 2 mine; a swipe only ever uses 0 and 2, so the book title appears
     * only after a book tab click.
     */
    public String[] titles = {"漫画", "小说", "我的"};
    /**
     * Starts true for each instance, so the ad load in initViews runs once per activity instance.
     */
    public boolean firstLaunchReported = true;
    public boolean bookReported = true;
    public boolean mineReported = true;
    /**
     * Set to this in onCreate before initViews, so the anonymous page listener can pass the
     * activity; inside that listener, this would be the listener itself.
     */
    public Activity activity;

    public final void initViews() {
        fragments.add(new HpFragment());
        fragments.add(new MeFragment());

        viewPager = findViewById(R.id.viewpager);
        homeTab = findViewById(R.id.rl_homepage);
        bookTab = findViewById(R.id.rl_btn1);
        mineTab = findViewById(R.id.rl_mine);
        titleText = findViewById(R.id.tv_top_title);

        homeTab.setOnClickListener(this);
        bookTab.setOnClickListener(this);
        mineTab.setOnClickListener(this);

        // Keeps both fragments attached while the other page is shown.
        viewPager.setOffscreenPageLimit(2);
        if (firstLaunchReported) {
            AdSlotLoader.load(this, 7513000010L, 1);
            firstLaunchReported = false;
        }
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Only pages 0 and 1 exist; a swipe to page 1 always highlights the mine tab,
                // never the book tab.
                switch (position) {
                    case 0:
                        setSelectedTab(homeTab, titles[0]);
                        break;
                    case 1:
                        setSelectedTab(mineTab, titles[2]);
                        // mineReported is shared with the mine and book tab clicks, so the page-1
                        // ad runs once whichever way page 1 is reached.
                        if (mineReported) {
                            AdSlotLoader.load(activity, 7513000010L, 1);
                            mineReported = false;
                        }
                        break;
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

    }

    /**
     * Clears all three tabs before selecting one, so exactly one stays highlighted; tab must be
     * one of the three tab fields.
     */
    public final void setSelectedTab(RelativeLayout tab, String title) {
        homeTab.setSelected(false);
        bookTab.setSelected(false);
        mineTab.setSelected(false);

        tab.setSelected(true);

        titleText.setText(title);
    }

    public final void initViewPager() {
        MsFragAdapter adapter = new MsFragAdapter(getSupportFragmentManager(), fragments);
        viewPager.setAdapter(adapter);
        // The pager is not yet on a different page, so this call reports no page change and
        // onPageSelected does not run; the first tab and its title are therefore set directly.
        viewPager.setCurrentItem(0);
        setSelectedTab(homeTab, titles[0]);
    }

    public final void initSdk() {
        StartupHelper.init(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_homepage:
                viewPager.setCurrentItem(0);
                setSelectedTab(homeTab, titles[0]);
                break;
            case R.id.rl_btn1:
                // When the page changes, setCurrentItem calls onPageSelected first, which
                // highlights the mine tab and may load the ad. The setSelectedTab call after it
                // then moves the highlight and title to the book tab, so these two steps must stay
                // in this order.
                viewPager.setCurrentItem(1);
                setSelectedTab(bookTab, titles[1]);
                // The book tab shows page 1 too, so it shares mineReported: one ad for the page,
                // whichever way it is reached.
                if (mineReported) {
                    AdSlotLoader.load(activity, 7513000010L, 1);
                    mineReported = false;
                }
                break;
            case R.id.rl_mine:
                viewPager.setCurrentItem(1);
                setSelectedTab(mineTab, titles[2]);
                if (mineReported) {
                    AdSlotLoader.load(activity, 7513000010L, 1);
                    mineReported = false;
                }
                break;
            default:
                break;

        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState ) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_homepage_ms);
        activity = this;
        initViews();
        initViewPager();
        initSdk();
    }

}
