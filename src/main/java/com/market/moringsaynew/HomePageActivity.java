/*
 * Main screen that pages between three fragments in a ViewPager and keeps three tab layouts and a
 * title bar in step with the page shown. onCreate runs initViews, then setupPager, then initSdk,
 * and setupPager depends on the views and the filled fragments list that initViews sets up. Tab
 * clicks and swipes both move the pager and call selectTab. The first time page 1 or page 2 is
 * reached, by either route, AdSlotLoader.load is called once, guarded by the shared
 * firstBookSelect and firstMineSelect flags; initViews makes the same call once when the activity
 * is created.
 */
package com.market.moringsaynew;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.market.moringsaynew.activity.BaseAllActivity;
import com.market.moringsaynew.adapter.MsFragAdapter;
import com.market.moringsaynew.fragment.HpFragment;
import com.market.moringsaynew.fragment.MeFragment;
import com.market.moringsaynew.fragment.WebBookFragment;

import java.util.ArrayList;
import java.util.List;

import unnamed.AdSlotLoader;
import unnamed.StartupHelper;

public class HomePageActivity extends BaseAllActivity implements View.OnClickListener {

    public RelativeLayout homeTab, bookTab, mineTab;
    public TextView titleView;
    public ViewPager viewPager;
    /**
     * Order matters: index 0, 1 and 2 here must line up with the tab layouts, the titles array and
     * the positions handled in onPageSelected.
     */
    public List<Fragment> fragments = new ArrayList<>();
    public String[] titles = {"漫画", "小说", "我的"};
    public Activity activity;
    /**
     * These three flags are per instance, so a recreated activity starts them at true again and
     * repeats each first-time load.
     */
    public boolean firstCreate = true;
    public boolean firstBookSelect = true;
    public boolean firstMineSelect = true;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_homepage);
        activity = this;
        initViews();
        setupPager();
        initSdk();
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        // Each branch moves the pager, which also fires onPageSelected; the first-select flags
        // keep the load to one call whichever path reaches it first.
        if (id == R.id.rl_homepage) {
            viewPager.setCurrentItem(0);
            selectTab(homeTab, titles[0]);
        } else if (id == R.id.rl_btn1) {
            viewPager.setCurrentItem(1);
            selectTab(bookTab, titles[1]);
            if (firstBookSelect) {
                AdSlotLoader.load(activity, 7513000010L, 1);
                firstBookSelect = false;
            }
        } else if (id == R.id.rl_mine) {
            viewPager.setCurrentItem(2);
            selectTab(mineTab, titles[2]);
            if (firstMineSelect) {
                AdSlotLoader.load(activity, 7513000010L, 1);
                firstMineSelect = false;
            }
        }
    }

    /**
     * All three tabs are cleared before one is set, so exactly one tab shows as selected and the
     * title follows it.
     */
    public final void selectTab(RelativeLayout targetTab, String title) {
        homeTab.setSelected(false);
        bookTab.setSelected(false);
        mineTab.setSelected(false);
        targetTab.setSelected(true);
        titleView.setText(title);
    }

    public final void initSdk() {
        StartupHelper.init(this);
    }

    /**
     * The adapter takes the fragments list built in initViews, so that method must run first or
     * the pager gets no pages.
     */
    public final void setupPager() {
        MsFragAdapter adapter = new MsFragAdapter(getSupportFragmentManager(), fragments);
        viewPager.setAdapter(adapter);
        viewPager.setCurrentItem(0);
        selectTab(homeTab, titles[0]);
    }

    public final void initViews() {
        fragments.add(new HpFragment());
        fragments.add(new WebBookFragment());
        fragments.add(new MeFragment());

        viewPager = findViewById(R.id.viewpager);
        homeTab = findViewById(R.id.rl_homepage);
        bookTab = findViewById(R.id.rl_btn1);
        mineTab = findViewById(R.id.rl_mine);
        titleView = findViewById(R.id.tv_top_title);
        homeTab.setOnClickListener(this);
        bookTab.setOnClickListener(this);
        mineTab.setOnClickListener(this);
        // With three pages, a limit of 2 keeps all of them alive on either side of the current
        // one, so switching tabs does not recreate fragments.
        viewPager.setOffscreenPageLimit(2);
        // firstCreate starts true on every new instance, so this load runs once per created
        // activity.
        if (firstCreate) {
            AdSlotLoader.load(this, 7513000010L, 1);
            firstCreate = false;
        }
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Positions match the fragments order; the default branch covers any position
                // outside 0 to 2 and does nothing.
                switch (position) {
                    case 0:
                        selectTab(homeTab, titles[0]);
                        break;
                    case 1:
                        selectTab(bookTab, titles[1]);
                        if (firstBookSelect) {
                            AdSlotLoader.load(activity, 7513000010L, 1);
                            firstBookSelect = false;
                        }
                        break;
                    case 2:
                        selectTab(mineTab, titles[2]);
                        if (firstMineSelect) {
                            AdSlotLoader.load(activity, 7513000010L, 1);
                            firstMineSelect = false;
                        }
                        break;
                    default:
                        break;
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }
}
