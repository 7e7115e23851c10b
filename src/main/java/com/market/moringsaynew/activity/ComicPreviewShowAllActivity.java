/*
 * Shows comic chapters in one vertical scroll, starting at the chapter index from the intent and
 * appending the following chapters as the user pulls up. onCreate sets a preference flag, reads
 * the chapter list in initData, wires views and the toolbar in initViews, then loads the start
 * chapter. Each response replaces pageData; the start chapter fills pageItems and builds the
 * adapter, and later chapters are appended to that same list. loadedChapter is shared by the
 * load-more listener, which advances it, and the error callback, which steps it back. A tap on the
 * list slides the toolbar in or out.
 */
package com.market.moringsaynew.activity;

import android.content.Intent;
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

public class ComicPreviewShowAllActivity extends BaseAllActivity {

    public TouchRec touchRecyclerView;
    public SmartRefreshLayout refreshLayout;
    /**
     * Page entries of the most recently loaded chapter only; cleared before each response replaces
     * it.
     */
    public List<ComicPreviewDao.DataAllBean.DataBean> pageData;
    public MsComicPreviewShowAdapter adapter;
    /**
     * Accumulates the pages of every loaded chapter and is the list the adapter shows.
     */
    public List<ComicPreviewDao.DataAllBean.DataBean> pageItems = new ArrayList<>();
    public TextView positionText;
    public TextView totalText;
    /**
     * Number of chapters in the intent's list; load-more stops once loadedChapter reaches
     * chapterCount - 1.
     */
    public int chapterCount;
    /**
     * Index of the last chapter requested. It starts at currentChapter and grows through
     * load-more; a failed request takes it back by one.
     */
    public int loadedChapter = 0;
    public Toolbar toolbar;
    /**
     * Found in setupToolbar; both places that write the title check it for null.
     */
    public TextView titleView;
    public List<ComicDetailDao.DataAllBean.DataBean.ListBean> chapterList;
    /**
     * Index of the opening chapter; a response for this index takes the first-load branch, and any
     * larger index appends.
     */
    public int currentChapter;

    /**
     * Shows an ad through AdUtils and toasts a message when it appears; closing it does nothing
     * further.
     */
    private void showDownloadAd() {
        AdUtils.showAd(this, new AdCallback() {
            @Override
            public void onAdClose() {

            }

            @Override
            public void onAdShow() {
                super.onAdShow();
                ToastUtils.show(ComicPreviewShowAllActivity.this, "下载广告中的应用，体验1分钟！");
            }
        });
    }

    public final void initData() {
        Intent intent = getIntent();
        // The intent must carry this list, since chapterCount, the load-more bound and the toolbar
        // title all read it.
        chapterList = (List<ComicDetailDao.DataAllBean.DataBean.ListBean>) intent.getSerializableExtra(AppConfig.EXTRA_CHAPTER_LIST);
        currentChapter = intent.getIntExtra(AppConfig.EXTRA_CHAPTER_INDEX, 0);
        chapterCount = chapterList.size();
        // Load-more starts from the opening chapter, so its first request is currentChapter + 1.
        loadedChapter = currentChapter;
    }

    public void hideToolbar() {
        // Starts the toolbar shifted up by its own height; toggleToolbar treats any non-zero
        // offset as hidden.
        toolbar.setTranslationY(-ViewUtils.getViewHeight(toolbar));
    }

    public final void loadChapter(int chapterIndex) {
        // chapterIndex must lie in 0 to chapterCount - 1; the load-more listener enforces the
        // upper bound.
        ComicDetailDao.DataAllBean.DataBean.ListBean chapter = chapterList.get(chapterIndex);
        String url = "http://api.comic.example/chapterNew?chapterid=" + chapter.getId();
        OkHttpUtils.get()
                .url(url)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // The failed chapter is given back, so the next load-more asks for it
                        // again; after a failed first load that reloads the opening chapter.
                        loadedChapter--;
                        refreshLayout.finishLoadMore(false);
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        ComicPreviewDao bean = JsonParser.fromJson(response, ComicPreviewDao.class);

                        // 先清空旧数据
                        if (pageData != null) {
                            pageData.clear();
                        }

                        // 获取当前页数据
                        pageData = bean.getDataAll().getData();

                        // Shown 1-based, so index 0 displays 1; it follows the most recently
                        // loaded chapter.
                        positionText.setText("" + (chapterIndex + 1));
                        if (titleView != null) {
                            titleView.setText(chapterList.get(chapterIndex).getChaptername());
                        }

                        // 根据页数决定是加载更多还是初次加载
                        if (chapterIndex > currentChapter) {
                            // 加载更多
                            appendItems();
                            refreshLayout.finishLoadMore(); // 取消刷新状态
                        } else {
                            // 初次加载
                            for (ComicPreviewDao.DataAllBean.DataBean item : pageData) {
                                // Reached only for the opening chapter, where chapterIndex equals
                                // currentChapter; this branch creates the adapter that appendItems
                                // later uses.
                                pageItems.add(item);
                            }
                            // The total is the full chapter count, so the indicator reads position
                            // over chapters.
                            totalText.setText("" + chapterList.size());
                            // 设置适配器
                            setupAdapter();
                        }
                    }
                });
    }

    public final void initViews() {
        touchRecyclerView = findViewById(R.id.rv_comic);
        refreshLayout = findViewById(R.id.refreshLayout);
        positionText = findViewById(R.id.tv_pos);
        totalText = findViewById(R.id.tv_total);
        toolbar = findViewById(R.id.ac_toolbar);

        refreshLayout.setEnableRefresh(false);
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {

            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // With 5 chapters, requests stop once loadedChapter has reached 4.
                if (loadedChapter < chapterCount - 1) {
                    // 每隔几章展示一次广告
                    if(loadedChapter > currentChapter
                            && ((loadedChapter - currentChapter + 1) % 3 == 0)){
                        // With currentChapter = 0, this fires when loadedChapter is 2, 5, 8, just
                        // before chapters 3, 6, 9 (0-based) are loaded. That is one ad per three
                        // appended chapters.
                        showDownloadAd();
                    }
                    loadedChapter++;
                    // The incremented index is above currentChapter, so its response takes the
                    // append branch.
                    loadChapter(loadedChapter);
                } else {
                    refreshLayout.finishLoadMoreWithNoMoreData();
                }
            }

        });

        // A tap on the list toggles the toolbar.
        touchRecyclerView.setOnTouchClickListener(new TouchRec.OnTouchClickListener() {
            @Override
            public void onTap() {
                toggleToolbar();
            }
        });

        // setupToolbar reads chapterList and currentChapter, which initData set earlier.
        setupToolbar(toolbar, true);

        hideToolbar();
    }

    public final void setupAdapter() {
        // The adapter is built on pageItems, so appendItems only has to add to that list and
        // notify.
        adapter = new MsComicPreviewShowAdapter(this, pageItems);
        touchRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        touchRecyclerView.setAdapter(adapter);
    }


    public final void appendItems() {
        // 将新加载的项目添加到列表
        for (ComicPreviewDao.DataAllBean.DataBean item : pageData) {
            pageItems.add(item);
        }

        // 通知适配器数据有更新
        adapter.notifyDataSetChanged();
    }

    /**
     * Makes the toolbar the action bar with an empty built-in title, writes the chapter name into
     * its own title view, and with showBack makes the navigation icon close the screen.
     */
    public void setupToolbar(Toolbar toolbar, boolean showBack) {
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(showBack);
            actionBar.setDisplayShowHomeEnabled(showBack);
            actionBar.setTitle("");
        }

        titleView = toolbar.findViewById(R.id.ac_title);
        if (titleView != null) {
            // Initialize with current chapter name
            titleView.setText(chapterList.get(currentChapter).getChaptername());

        }

        if (showBack) {
            toolbar.setNavigationOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    finish();
                }

            });
        }
    }

    public final void toggleToolbar() {
        float toolbarTranslationY = toolbar.getTranslationY();
        // Any non-zero offset counts as hidden and animates back to 0; otherwise the toolbar
        // slides up by its height over 300 ms.
        if (toolbarTranslationY != 0) {
            ViewCompat.animate(toolbar)
                    .translationY(0)
                    .setDuration(300);
        } else {
            ViewCompat.animate(toolbar)
                    .translationY(-toolbar.getHeight())
                    .setDuration(300);
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_comic_preview_show);
        // Records that the preview screen has been opened.
        PrefsHelper.getInstance().setBoolean(AppConfig.PREF_PREVIEW_SHOWN, true);
        // Order matters: initData fills chapterList before initViews sets the toolbar title, and
        // loadChapter then uses currentChapter.
        initData();
        initViews();
        loadChapter(currentChapter);
    }

}
