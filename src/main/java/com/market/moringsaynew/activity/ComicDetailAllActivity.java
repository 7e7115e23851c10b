/*
 * Shows a comic's detail page: background and cover images, title, intro, a two-column chapter
 * grid and a comment list, all filled by one HTTP GET keyed by the book id passed in the intent.
 * onCreate reads the unlock flag and the required watch count from preferences, finds the views
 * and starts the request; the response callback then binds the info, the chapters and the
 * comments. Tapping a chapter marked VIP while the unlock flag is on starts a rewarded video
 * instead of opening the chapter. Rewards are counted through watchHandler until
 * requiredWatchCount is reached, which clears the flag here and in preferences so later taps open
 * chapters directly. Clicking the ad title view starts the same video flow.
 */
package com.market.moringsaynew.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.AppBarLayout;
import com.bumptech.glide.Glide;
import com.market.moringsaynew.R;
import com.market.moringsaynew.adapter.MsComicDetailAdapter;
import com.market.moringsaynew.adapter.MsComicDetailTalkAdapter;
import com.market.moringsaynew.bean.ComicDetailDao;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.Serializable;
import java.util.List;

import okhttp3.Call;

import unnamed.AdCallback;
import unnamed.AdUtils;
import unnamed.AppConfig;
import unnamed.JsonParser;
import unnamed.PrefsHelper;
import unnamed.RatioUtils;
import unnamed.ToastUtils;
import unnamed.VersionUtils;

public class ComicDetailAllActivity extends AppCompatActivity implements View.OnClickListener {
    public String bookId;
    public TextView titleView, adTitleView, introView;
    public ConstraintLayout contentLayout;
    public Toolbar toolbar;
    public AppBarLayout appBar;
    public RecyclerView chapterList, commentList;
    public ImageView bgImage, coverImage;
    public Context context;
    /**
     * Gates VIP chapters; it is read in onCreate, read again in onResume, and set false by
     * watchHandler once enough videos are watched.
     */
    public boolean unlockGateEnabled = true;
    /**
     * Default of 1 means one completed reward unlocks; the stored string replaces it in onCreate.
     */
    public int requiredWatchCount = 1;
    public int watchedCount = 0;
    public String unlockToken = "";

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.tv_title_gg) {
            requestRewardVideo();
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_comic_detail);
        context = this;
        unlockGateEnabled = PrefsHelper.getInstance().getBoolean(AppConfig.KEY_UNLOCK_ENABLED, true);
        // Integer.parseInt throws NumberFormatException if the stored count is not a plain
        // integer.
        requiredWatchCount = Integer.parseInt(PrefsHelper.getInstance().getString(AppConfig.KEY_UNLOCK_WATCH_COUNT, "1"));
        bookId = getIntent().getStringExtra(AppConfig.EXTRA_BOOK_ID);
        initViews();
        setupOptionalViews();
        loadComicDetail();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reading again on resume picks up an unlock saved to preferences while another screen was
        // in front.
        unlockGateEnabled = PrefsHelper.getInstance().getBoolean(AppConfig.KEY_UNLOCK_ENABLED, true);
    }

    public final void loadComicDetail() {
        String url = "http://comic-api.example/detail_static?bookid=" + bookId;
        OkHttpUtils.get().url(url).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                ToastUtils.showShort(ComicDetailAllActivity.this, "加载失败，请检查网络");
            }

            @Override
            public void onResponse(String response, int id) {
                // The parsed dataAll object carries all three parts of the page: comic for the
                // header, data.list for the chapters and comment for the comment list.
                ComicDetailDao dto = JsonParser.fromJson(response, ComicDetailDao.class);
                ComicDetailDao.DataAllBean allData = dto.getDataAll();
                bindComicInfo(allData.getComic());
                List<ComicDetailDao.DataAllBean.DataBean.ListBean> chapters = allData.getData().getList();
                showChapters(chapters);
                showComments(allData.getComment());
            }
        });
    }

    public final void initViews() {
        bgImage = findViewById(R.id.iv_bg);
        coverImage = findViewById(R.id.iv_cover);
        titleView = findViewById(R.id.tv_title);
        TextView authorView = findViewById(R.id.tv_author);
        TextView tagListView = findViewById(R.id.tv_tag_list);
        introView = findViewById(R.id.tv_des_content);
        adTitleView = findViewById(R.id.tv_title_gg);
        chapterList = findViewById(R.id.rv_list);
        commentList = findViewById(R.id.rv_list_tc);
        toolbar = findViewById(R.id.ac_toolbar);
        appBar = findViewById(R.id.ac_appBar);
        contentLayout = findViewById(R.id.cl_layout);
        FrameLayout adLayout = findViewById(R.id.fl_banner);
        adTitleView.setOnClickListener(this);

        // The toolbar's back navigation is wired only on API 21 and above; on older versions
        // tapping it does nothing.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    finish();
                }
            });
        }
        appBar.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                // verticalOffset runs from 0 (expanded) to minus the total range (collapsed). For
                // example, an offset of -150 with a range of 300 gives a ratio of 0.5 and an alpha
                // of 0.5, and full collapse gives a ratio of 1, which makes the content fully
                // transparent.
                int totalRange = appBarLayout.getTotalScrollRange();
                float ratio = RatioUtils.divide(Math.abs(verticalOffset), totalRange);
                contentLayout.setAlpha(1f - ratio);
            }
        });
    }

    public final void setupOptionalViews() {
    }

    public final void showChapters(List<ComicDetailDao.DataAllBean.DataBean.ListBean> chapters) {
        MsComicDetailAdapter chapterAdapter = new MsComicDetailAdapter(context, chapters);
        // Two columns, so chapters fill the grid row by row, two to a row.
        GridLayoutManager layoutManager = new GridLayoutManager(this, 2);
        chapterList.setLayoutManager(layoutManager);
        chapterList.setAdapter(chapterAdapter);
        chapterAdapter.setOnItemClickListener(new MsComicDetailAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // The chapters list captured here is the one from the response, so position
                // indexes directly into it; an isvip of 1 marks a locked chapter.
                boolean isVip = chapters.get(position).getIsvip() == 1;
                // A locked chapter opens only after the gate is cleared, either by a reward in
                // this screen or by a preference value read in onResume.
                if (isVip && unlockGateEnabled) {
                    requestRewardVideo();
                } else {
                    // The whole chapter list and the tapped index are passed, so the preview
                    // screen can start at this chapter and move to others.
                    context.startActivity(new Intent(context, ComicPreviewShowAllActivity.class)
                            .putExtra(AppConfig.EXTRA_CHAPTER_LIST, (Serializable) chapters)
                            .putExtra(AppConfig.EXTRA_CHAPTER_INDEX, position)
                            .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                }
            }
        });
    }

    public final void showComments(List<ComicDetailDao.DataAllBean.CommentBean> comments) {
        MsComicDetailTalkAdapter commentAdapter = new MsComicDetailTalkAdapter(context, comments);
        LinearLayoutManager commentManager = new LinearLayoutManager(this);
        commentList.setLayoutManager(commentManager);
        commentList.setAdapter(commentAdapter);
    }

    public final void bindComicInfo(ComicDetailDao.DataAllBean.ComicBean comic) {
        // The two images are loaded from different fields: coverl fills the background and cover
        // fills the foreground cover.
        Glide.with(context)
                .load(comic.getCoverl())
                .into(bgImage);
        Glide.with(context)
                .load(comic.getCover())
                .into(coverImage);
        titleView.setText(comic.getTitle());
        introView.setText(comic.getIntro());
    }

    /**
     * Each completed reward increments watchedCount and posts it to watchHandler, which either
     * plays another video or unlocks.
     */
    public final void requestRewardVideo() {
        AdUtils.showRewardVideo(this, new AdCallback() {
            @Override
            public void onRewardEarned() {
                watchedCount++;
                Message message = Message.obtain();
                message.what = watchedCount;
                watchHandler.sendMessage(message);
            }

            @Override
            public void onDownloadPrompt() {
                super.onDownloadPrompt();
                ToastUtils.showLong(ComicDetailAllActivity.this, "下载广告中的应用，体验1分钟，才是永久vip哦！");
            }
        });
    }

    public Handler watchHandler = new Handler() {
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            // With the default required count of 1, the first reward sends 1 and unlocks at once.
            // The in-memory flag is cleared along with the stored one so taps work right away, and
            // the current version string is saved as the unlock token.
            if (msg.what >= requiredWatchCount) {
                ToastUtils.showShort(ComicDetailAllActivity.this, "视频已看完！");
                unlockGateEnabled = false;
                PrefsHelper.getInstance().putBoolean(AppConfig.KEY_UNLOCK_ENABLED, false);
                unlockToken = VersionUtils.getVersion();
                PrefsHelper.getInstance().putString(AppConfig.KEY_UNLOCK_TOKEN, unlockToken);
            } else {
                // Below the required count another video is requested straight away, so the videos
                // play back to back until the count is met.
                requestRewardVideo();
            }
        }
    };

}
