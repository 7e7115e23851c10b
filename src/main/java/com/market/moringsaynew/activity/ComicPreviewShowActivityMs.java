/*
 * Shows a chapter-by-chapter image reader that starts at a chosen chapter and loads the next one
 * each time the user pulls up at the end. readIntentExtras takes the chapter list and start index,
 * and it must run before initViews because setupToolbar reads the start chapter's name; onCreate
 * then requests the start chapter. Each response shows the chapter number and name. The start
 * chapter fills images and builds the adapter, and every later chapter is appended. loadedChapter
 * is shared between the load-more listener and the error callback, and a tap on the list slides
 * the toolbar in or out.
 */
package com.market.moringsaynew.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.market.moringsaynew.R;
import com.market.moringsaynew.adapter.MsComicPreviewShowAdapter;
import com.market.moringsaynew.bean.ComicDetailDao;
import com.market.moringsaynew.bean.ComicPreviewDao;
import com.market.moringsaynew.widget.TouchRec;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import unnamed.AdCallback;
import unnamed.AdUtils;
import unnamed.AppConfig;
import unnamed.JsonParser;
import unnamed.PrefsHelper;
import unnamed.ToastUtils;
import unnamed.ViewUtils;

public class ComicPreviewShowActivityMs extends MsBaseActivity {
    public TouchRec touchRecyclerView;
    public SmartRefreshLayout refreshLayout;
    public MsComicPreviewShowAdapter adapter;
    public TextView positionText;
    public TextView totalText;
    public Toolbar toolbar;
    /**
     * All images of every loaded chapter in reading order; the adapter is built on this list.
     */
    public List<ComicPreviewDao.DataAllBean.DataBean> images = new ArrayList<>();
    /**
     * The last chapter's images; they are cleared before being replaced, after their items were
     * already copied into images.
     */
    public List<ComicPreviewDao.DataAllBean.DataBean> pendingImages;
    public List<ComicDetailDao.DataAllBean.DataBean.ListBean> chapters;
    /**
     * Size of chapters, fixed when the extras are read; the last index that can load is
     * chapterCount - 1.
     */
    public int chapterCount;
    /**
     * The chapter the reader opened on; it decides whether a response builds or appends, and the
     * ad count is measured from it.
     */
    public int startIndex;
    public int loadedChapter = 0;
    public TextView chapterTitleText;

    /**
     * index is a position in chapters and must be within its bounds. The start chapter builds the
     * adapter, and any later index appends to it.
     */
    public final void loadChapter(final int index) {
        String url = "http://api.example/chapterNew?chapterid=" + chapters.get(index).getId();
        OkHttpUtils.get().url(url).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                // The failed chapter is given back, so the next load-more asks for it again;
                // after a failed first load that reloads the start chapter.
                loadedChapter--;
                refreshLayout.finishLoadMore(false);
            }

            @Override
            public void onResponse(String response, int id) {
                // This local shadows the images field, so the field is reached through the outer
                // instance further down.
                List<ComicPreviewDao.DataAllBean.DataBean> images = JsonParser.parse(response, ComicPreviewDao.class).getDataAll().getData();
                if (pendingImages != null) {
                    pendingImages.clear();
                }
                pendingImages = images;
                // Shows a 1-based chapter number: index 4 shows 5.
                positionText.setText((index + 1) + "");
                if (chapterTitleText != null) {
                    chapterTitleText.setText(chapters.get(index).getChaptername());
                }
                // The start chapter builds the adapter and sets the total; any later chapter
                // appends to the existing adapter.
                if (index > startIndex) {
                    appendImages();
                    refreshLayout.finishLoadMore();
                } else {
                    for (int i = 0; i < pendingImages.size(); i++) {
                        ComicPreviewShowActivityMs.this.images.add(pendingImages.get(i));
                    }
                    // The total shown is the number of chapters, not the number of images.
                    totalText.setText(chapters.size() + "");
                    setupAdapter();
                }
            }
        });
    }

    public final void appendImages() {
        for (int i = 0; i < pendingImages.size(); i++) {
            images.add(pendingImages.get(i));
        }
        adapter.notifyDataSetChanged();
    }

    public final void initViews() {
        touchRecyclerView = findViewById(R.id.rv_comic);
        refreshLayout = findViewById(R.id.refreshLayout);
        positionText = findViewById(R.id.tv_pos);
        totalText = findViewById(R.id.tv_total);
        toolbar = findViewById(R.id.ac_toolbar);

        refreshLayout.setEnableRefresh(false);
        refreshLayout.setOnLoadMoreListener(
            new OnLoadMoreListener() {
                @Override
                public void onLoadMore(RefreshLayout refreshLayout) {
                    // loadedChapter is the last chapter requested. The last chapter is chapterCount
                    // - 1, so nothing loads past it.
                    if (loadedChapter < (chapterCount - 1)) {
                        // A reward ad runs before every third further chapter. With startIndex 4,
                        // it shows when moving from 6 to 7 and from 9 to 10, after chapters 4-6
                        // and 7-9 were loaded. At loadedChapter == startIndex the count term is 1,
                        // so it never shows at the start.
                        if (loadedChapter > startIndex && ((loadedChapter - startIndex) + 1) % 3 == 0) {
                            // Loading is not held back by the ad: the next chapter is requested in
                            // the same call, without waiting for any ad callback.
                            showDownloadAd();
                        }
                        loadedChapter++;
                        loadChapter(loadedChapter);
                        return;
                    }
                    refreshLayout.finishLoadMoreWithNoMoreData();
                }
            });


        // A tap on the list, as reported by TouchRec, shows or hides the toolbar.
        touchRecyclerView.setOnTouchClickListener(new TouchRec.OnTouchClickListener() {
            @Override
            public void onTap() {
                toggleToolbar();
            }
        });

        // setupToolbar reads chapters, so readIntentExtras must already have run;
        // adjustToolbarOffset then sets the toolbar's starting offset.
        setupToolbar(toolbar, true);
        adjustToolbarOffset();
    }

    public final void setupAdapter() {
        adapter = new MsComicPreviewShowAdapter(this, images);
        touchRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        touchRecyclerView.setAdapter(adapter);
    }

    /**
     * Both counters start at the passed index, which defaults to 0. EXTRA_CHAPTER_LIST must be
     * present, since its size and entries are read without a null check.
     */
    public final void readIntentExtras() {
        chapters = (List) getIntent().getSerializableExtra(AppConfig.EXTRA_CHAPTER_LIST);
        loadedChapter = startIndex = getIntent().getIntExtra(AppConfig.EXTRA_CHAPTER_INDEX, 0);
        chapterCount = chapters.size();
    }

    public final void toggleToolbar() {
        // Any non-zero offset counts as hidden and is animated back to 0 over 300 ms; at 0 the
        // toolbar slides up by its full height.
        if (toolbar.getTranslationY() != 0f) {
            ViewCompat.animate(toolbar).translationY(0f).setDuration(300L);
        } else {
            ViewCompat.animate(toolbar).translationY(-toolbar.getHeight()).setDuration(300L);
        }
    }

    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_comic_preview_show_ms);
        PrefsHelper.getInstance().getBoolean(AppConfig.KEY_AD_DIALOG_ENABLED, true);
        readIntentExtras();
        initViews();
        loadChapter(startIndex);
    }

    /**
     * The action bar title is blanked so that only the ac_title view, if the toolbar has one,
     * shows the chapter name; with showBack, the navigation icon closes the reader.
     */
    public void setupToolbar(Toolbar toolbar, boolean showBack) {
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(showBack);
            actionBar.setDisplayShowHomeEnabled(showBack);
            actionBar.setTitle("");
        }
        chapterTitleText = toolbar.findViewById(R.id.ac_title);
        if (chapterTitleText != null) {
            chapterTitleText.setText(chapters.get(startIndex).getChaptername());
        }
        if (showBack) {
            toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    finish();
                }
            });
        }
    }

    public void adjustToolbarOffset() {
        // Starts the toolbar shifted up by its reported height, so the first tap brings it down;
        // if that height is 0, the offset stays 0 and the first tap hides it instead.
        toolbar.setTranslationY(-ViewUtils.getViewHeight(toolbar));
    }

    /**
     * Shows a reward video and a toast when the ad appears; nothing in chapter loading waits on
     * its result.
     */
    private void showDownloadAd() {
        AdUtils.showRewardVideo(this, new AdCallback() {
            @Override
            public void onAdShow() {
                super.onAdShow();
                ToastUtils.showLong(ComicPreviewShowActivityMs.this, "下载广告中的应用，体验1分钟！");
            }

            @Override
            public void onAdComplete() {
            }
        });
    }
}
