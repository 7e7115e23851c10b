/*
 * Builds a sectioned grid for a home page: position 0 is a header image, the positions stored in
 * titles are section headings, and every other position is a comic. The title positions drive view
 * types, span sizes and the mapping from adapter position back to an index in comics, so addTitle
 * keys must be adapter positions that fit this layout. The header and the headings span the full
 * grid row, and comics take one span each. Heading taps open ComicListShowActivityMs with a book
 * category id, comic taps open ComicDetailAllActivity with the comic id, and header taps go
 * through PermissionHelper.
 */
package com.market.moringsaynew.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.market.moringsaynew.R;
import com.market.moringsaynew.activity.ComicDetailAllActivity;
import com.market.moringsaynew.activity.ComicListShowActivityMs;
import com.market.moringsaynew.bean.RecommendResponseDao.DataAllBean.BookcateListBean;
import com.market.moringsaynew.bean.RecommendResponseDao.DataAllBean.DataBean.DataComicsBean;

import java.util.List;

import unnamed.AppConfig;
import unnamed.PermissionCallback;
import unnamed.PermissionHelper;

public class MsHpRevAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Keyed by adapter position; SparseArray keeps its keys in ascending order, which the index
     * loop in onBindViewHolder depends on.
     */
    public SparseArray<String> titles = new SparseArray<>();
    public List<DataComicsBean> comics;
    public List<BookcateListBean> bookcates;
    public Context context;

    public MsHpRevAdapter(Context context, List<DataComicsBean> comics, List<BookcateListBean> bookcates) {
        this.context = context;
        this.comics = comics;
        this.bookcates = bookcates;
    }

    /**
     * Putting a name at an index that already has one replaces it, so a duplicate adds no row; the
     * caller must notify the adapter afterwards.
     */
    public void addTitle(int index, String name) {
        titles.put(index, name);
    }

    public final boolean isTitlePosition(int position) {
        return titles.get(position) != null;
    }

    @Override
    public int getItemCount() {
        // Example: 12 comics and 2 titles give 12 + 2 + 1 = 15 rows, the extra row being the
        // header.
        return comics.size() + titles.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        // The header is type 0, a title's type is its own position, and a comic's type is position
        // + 100000; for example, a title at 8 is type 8 and a comic at 9 is type 100009. Each
        // position therefore has its own type, and onCreateViewHolder can tell titles apart from
        // the type alone.
        if (position == 0) {
            return 0;
        } else if (isTitlePosition(position)) {
            return position;
        } else {
            return position + 100000;
        }
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        // The RecyclerView must already have a GridLayoutManager when this adapter is attached,
        // because both the cast and the span lookup depend on it.
        final GridLayoutManager layoutManager = (GridLayoutManager) recyclerView.getLayoutManager();
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // Title rows and the header take the whole row; with a span count of 3, comics sit
                // three to a row.
                if (isTitlePosition(position)) {
                    return layoutManager.getSpanCount();
                } else if (position == 0) {
                    return layoutManager.getSpanCount();
                } else {
                    return 1;
                }
            }
        });
    }

    public static class HeaderViewHolder extends RecyclerView.ViewHolder {

        public ImageView topImage;

        public HeaderViewHolder(View v) {
            super(v);
            topImage = v.findViewById(R.id.iv_top);
        }
    }

    public static class TitleViewHolder extends RecyclerView.ViewHolder {

        public TextView titleView;
        public LinearLayout moreLayout;

        public TitleViewHolder(View v) {
            super(v);
            titleView = v.findViewById(R.id.tv_title);
            moreLayout = v.findViewById(R.id.ll_more);
        }
    }

    public static class ContentViewHolder extends RecyclerView.ViewHolder {

        public TextView titleView;
        public TextView introView;
        public ImageView cover;
        public View itemView;

        public ContentViewHolder(View v) {
            super(v);
            titleView = v.findViewById(R.id.tv_content1);
            introView = v.findViewById(R.id.tv_content2);
            cover = v.findViewById(R.id.iv_cover);
            itemView = v;
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int i) {
        if (holder instanceof HeaderViewHolder) {
            final HeaderViewHolder h = (HeaderViewHolder) holder;
            h.topImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The context must be an Activity for this cast.
                    PermissionHelper.requestPermission((Activity) context, new PermissionCallback() {
                        @Override
                        public void onGranted() {
                        }
                    });
                }
            });
        } else if (isTitlePosition(i)) {
            TitleViewHolder h = (TitleViewHolder) holder;
            h.titleView.setText(titles.get(i));
            // Maps a title position to a category. For example, titles at 1, 8 and 15 give 0/7 =
            // 0, 7/7 = 1 and 14/7 = 2. A result past the end of bookcates throws.
            int bookcateIndex = (i - 1) / 7;
            final BookcateListBean b = bookcates.get(bookcateIndex);
            h.moreLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    context.startActivity(new Intent(context, ComicListShowActivityMs.class)
                            .putExtra(AppConfig.EXTRA_BOOK_CATE_ID, b.getId() + ""));
                }
            });
        } else {
            // Counts the titles that sit before i and subtracts them. Example with titles at 1 and
            // 8: i = 5 lies between them, so realPosition = 5 - 1 = 4 and comics.get(3) is shown.
            // i = 10 is past the last title, so realPosition = 10 - 2 = 8 and comics.get(7) is
            // shown. With no titles the loop does not run and realPosition stays i.
            int realPosition = i;
            for (int k = 0; k < titles.size(); k++) {
                int pos = titles.keyAt(k);
                if (i > titles.keyAt(titles.size() - 1)) {
                    realPosition = i - titles.size();
                    break;
                }
                // keyAt(k + 1) is read only when pos < i; on the last k that would mean i is past
                // the last title, which the check above already handled.
                if (pos < i && i < titles.keyAt(k + 1)) {
                    realPosition = i - (k + 1);
                    break;
                }
            }
            ContentViewHolder h = (ContentViewHolder) holder;
            // Subtracting 1 skips the header at position 0.
            final DataComicsBean b = comics.get(realPosition - 1);
            Glide.with(context).load(b.getCover()).into(h.cover);
            h.titleView.setText(b.getTitle());
            h.introView.setText(b.getIntro());
            h.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    context.startActivity(new Intent(context, ComicDetailAllActivity.class)
                            .putExtra(AppConfig.EXTRA_BOOK_ID, b.getId() + ""));
                }
            });
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == 0) {
            View v = LayoutInflater.from(context).inflate(R.layout.adapter_hp_header_ms, parent, false);
            HeaderViewHolder holder = new HeaderViewHolder(v);
            return holder;
        } else if (isTitlePosition(viewType)) {
            View view = LayoutInflater.from(context).inflate(R.layout.adapter_hp_rev_item_title_ms, parent, false);
            TitleViewHolder holder = new TitleViewHolder(view);
            return holder;
        } else {
            View v = LayoutInflater.from(context).inflate(R.layout.adapter_hp_rev_item_content_ms, parent, false);
            ContentViewHolder holder = new ContentViewHolder(v);
            return holder;
        }
    }
}
