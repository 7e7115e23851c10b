/*
 * Shows a paged list of books for one category id taken from the intent, loading ten items per
 * request and more each time the user pulls up. onCreate reads the id, wires the views and
 * requests page 1. That response fills bookList, records the total count and the title, and
 * creates the adapter; each later page is appended to bookList and the adapter is notified.
 * currentPage and totalCount are shared between the load-more listener and the response callback,
 * and together they decide whether another page is requested.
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

public class ComicListShowActivityMs extends MsBaseActivity implements View.OnClickListener {
    public RecyclerView recyclerView;
    public SmartRefreshLayout refreshLayout;

    public MsComicMoreAdapter adapter;
    /**
     * Every loaded item in page order; the adapter is built on this list, and later pages add to
     * it.
     */
    public List<ComicListMoreDao.DataAllBean.DataBean.ListBean> bookList = new ArrayList<>();
    /**
     * Read from the intent in onCreate before the first request; if the extra is absent, string
     * concatenation puts the text null into the URL.
     */
    public String bookCateId;
    public int currentPage = 1;
    /**
     * The last response's items; clearing the previous list before replacing it leaves bookList
     * unchanged, since bookList holds its own references to the items.
     */
    public List<ComicListMoreDao.DataAllBean.DataBean.ListBean> responseList;

    public RelativeLayout backButton;
    public TextView titleText;
    /**
     * Set only from the page 1 response and 0 until then, which keeps load-more from requesting
     * anything.
     */
    public int totalCount;

    /**
     * Requests ten items per page for bookCateId. A network error leaves the list as it is.
     */
    public final void requestBooks(final int page) {
        String url = "http://api.example/detailbookList?page=" + page + "&pagesize=10&bookcateid=" + bookCateId;
        OkHttpUtils.get().url(url).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                // The failed page is given back, so the next load-more asks for it again.
                currentPage--;
                refreshLayout.finishLoadMore(false);
            }

            @Override
            public void onResponse(String response, int id) {
                ComicListMoreDao.DataAllBean.DataBean dataBean = JsonParser.parse(response, ComicListMoreDao.class).getDataAll().getData();
                if (responseList != null) {
                    responseList.clear();
                }
                responseList = dataBean.getList();
                // Load-more asks for later pages only once totalCount is set, which happens in the
                // same step as setupAdapter, so the adapter already exists when a page above 1 is
                // appended.
                if (page > 1) {
                    appendLoadedBooks();
                    refreshLayout.finishLoadMore();
                } else {
                    for (int i = 0; i < responseList.size(); i++) {
                        bookList.add(responseList.get(i));
                    }
                    totalCount = dataBean.getTotalCount();
                    if (!responseList.isEmpty()) {
                        // The title comes from the first item's category; an empty page 1 leaves
                        // the title as the layout set it.
                        titleText.setText(responseList.get(0).getBookcate());
                    }
                    setupAdapter();
                }
            }
        });
    }

    public final void initViews() {
        recyclerView = findViewById(R.id.rv_comic);
        refreshLayout = findViewById(R.id.refreshLayout);
        backButton = findViewById(R.id.rl_back);
        titleText = findViewById(R.id.tv_top_title);
        FrameLayout bannerContainer = findViewById(R.id.fl_banner);

        backButton.setVisibility(View.VISIBLE);
        backButton.setOnClickListener(this);

        // Pull-to-refresh is off; only the load-more gesture starts requests.
        refreshLayout.setEnableRefresh(false);
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // The last page is totalCount / 10 rounded up. For example, 25 items gives 3, so
                // pages 2 and 3 are fetched before no-more-data. If page 1 never arrived,
                // totalCount is 0, the limit is 0 and nothing more is requested.
                if (currentPage < (totalCount + 9) / 10) {
                    currentPage++;
                    requestBooks(currentPage);
                } else {
                    refreshLayout.finishLoadMoreWithNoMoreData();
                }
            }
        });
    }

    /**
     * Runs only on the page 1 response; later pages reuse this adapter instead of replacing it.
     */
    public final void setupAdapter() {
        adapter = new MsComicMoreAdapter(this, bookList);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);
    }

    public final void appendLoadedBooks() {
        for (int i = 0; i < responseList.size(); i++) {
            bookList.add(responseList.get(i));
        }
        adapter.notifyDataSetChanged();
    }

    public final void initExtras() {
    }

    public void onClick(View v) {
        // Only the back button registers this listener, so the click closes the list.
        if (v.getId() == R.id.rl_back) {
            finish();
        }
    }

    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_comic_list_show_ms);
        // Read before initViews and requestBooks, since the first URL is built from it.
        bookCateId = getIntent().getStringExtra(AppConfig.EXTRA_BOOK_CATE_ID);
        initViews();
        requestBooks(currentPage);
        initExtras();
    }
}
