/*
 * Shows a paged list of comics for one category taken from the launching intent, fetching ten
 * items per request and appending later pages as the user pulls up. onCreate reads the category
 * id, binds the views in initViews, then requests page 1. The first response fills items, records
 * totalCount, sets the title and builds the adapter. Later pages come through the load-more
 * listener, and appendItems adds them to the same items list the adapter holds. The page field is
 * shared by that listener, which advances it, and by the error callback, which steps it back.
 */
package com.market.moringsaynew.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.market.moringsaynew.R;
import com.market.moringsaynew.adapter.MsComicMoreAdapter;
import com.market.moringsaynew.bean.ComicListMoreDao;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import unnamed.AppConfig;
import unnamed.JsonParser;

public class ComicListShowAllActivity extends BaseAllActivity implements View.OnClickListener {

    public RecyclerView recyclerView;
    public SmartRefreshLayout refreshLayout;
    public RelativeLayout backLayout;
    public TextView titleView;
    public MsComicMoreAdapter adapter;
    /**
     * Holds only the latest response's list; it is cleared before the next response replaces it,
     * so items is the list that accumulates.
     */
    public List<ComicListMoreDao.DataAllBean.DataBean.ListBean> dataList;
    /**
     * Given to the adapter in setupAdapter; appendItems grows this same instance, so new rows
     * appear after notifyDataSetChanged.
     */
    public List<ComicListMoreDao.DataAllBean.DataBean.ListBean> items = new ArrayList<>();
    /**
     * Highest page requested so far, 1-based; onLoadMore increments it before calling loadPage.
     */
    public int page = 1;
    public String bookCateId;
    /**
     * Total item count from the first response. It stays 0 until then, so with page at 1 the check
     * (0 + 9) / 10 = 0 fails and an early load-more finishes with no more data.
     */
    public int totalCount;

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.rl_back) {
            finish();
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_comic_list_show);
        // Must be read before loadPage, because the request URL embeds it.
        bookCateId = getIntent().getStringExtra(AppConfig.EXTRA_BOOK_CATE_ID);
        initViews();
        // Requests page 1 directly; page already starts at 1, so the first load-more asks for page
        // 2.
        loadPage(1);
        initData();
    }

    public final void loadPage(int pageNum) {
        // Ten items per page; the last-page arithmetic in onLoadMore depends on this size.
        String url = "http://api.comic.example/detailbookList?page=" + pageNum + "&pagesize=10&bookcateid=" + bookCateId;
        OkHttpUtils.get()
                .url(url)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // The failed page is given back, so the next load-more asks for it again.
                        page--;
                        refreshLayout.finishLoadMore(false);
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        // The pageNum captured by this call, not the page field, decides between
                        // the append and first-load branches.
                        ComicListMoreDao bean = JsonParser.fromJson(response, ComicListMoreDao.class);
                        ComicListMoreDao.DataAllBean.DataBean data = bean.getDataAll().getData();

                        // 先清空旧数据
                        if (dataList != null) {
                            // Shown rows are unaffected, because items already holds these entries
                            // on its own.
                            dataList.clear();
                        }

                        // 获取当前页数据
                        dataList = data.getList();

                        // 根据页数决定是加载更多还是初次加载
                        if (pageNum > 1) {
                            // 加载更多
                            appendItems();
                            refreshLayout.finishLoadMore(); // 取消刷新状态
                        } else {
                            // 初次加载
                            for (ComicListMoreDao.DataAllBean.DataBean.ListBean item : dataList) {
                                items.add(item);
                            }
                            // Only the first response sets totalCount; later pages keep it.
                            totalCount = data.getTotalCount();

                            // 设置标题
                            if (!dataList.isEmpty()) {
                                // The title is the first item's category name; an empty first page
                                // leaves the title unchanged.
                                titleView.setText(dataList.get(0).getBookcate());
                            }

                            // 设置适配器
                            setupAdapter();
                        }
                    }
                });

    }

    public final void initData() {

    }

    public final void initViews() {
        recyclerView = findViewById(R.id.rv_comic);
        refreshLayout = findViewById(R.id.refreshLayout);
        backLayout = findViewById(R.id.rl_back);
        titleView = findViewById(R.id.tv_top_title);
        FrameLayout adContainer = findViewById(R.id.fl_banner);

        backLayout.setVisibility(View.VISIBLE);
        backLayout.setOnClickListener(this);


        // Pull-to-refresh is off, so only load-more at the bottom triggers requests.
        refreshLayout.setEnableRefresh(false);
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {

            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // The last page is totalCount / 10 rounded up. For 25 items that is 3; for 20
                // items it is 2, so no empty third page is requested.
                if (page < (totalCount + 9) / 10) {
                    page++;
                    // The incremented value is above 1, so its response takes the append branch.
                    loadPage(page);
                } else {
                    refreshLayout.finishLoadMoreWithNoMoreData();
                }
            }

        });
    }

    public final void setupAdapter() {
        // appendItems needs this adapter, and it exists once the first page has loaded; load-more
        // cannot append earlier because totalCount is still 0.
        adapter = new MsComicMoreAdapter(this, items);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);
    }



    /**
     * Adds the latest response to items and redraws the whole list.
     */
    public final void appendItems() {
        // 将新加载的项目添加到列表
        for (ComicListMoreDao.DataAllBean.DataBean.ListBean item : dataList) {
            items.add(item);
        }

        // 通知适配器数据有更新
        adapter.notifyDataSetChanged();
    }

}
