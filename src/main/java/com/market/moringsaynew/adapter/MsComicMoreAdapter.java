/*
 * Lists comics with cover, title, intro and up to three category tags cut from a comma-separated
 * string. Tapping a row opens ComicDetailAllActivity with the comic id passed as a string extra.
 * Tag views are reset on every bind because holders are recycled between comics with different tag
 * counts.
 */
package com.market.moringsaynew.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.market.moringsaynew.R;
import com.market.moringsaynew.activity.ComicDetailAllActivity;
import com.market.moringsaynew.bean.ComicListMoreDao;

import java.util.List;

import unnamed.AppConfig;

public class MsComicMoreAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public List<ComicListMoreDao.DataAllBean.DataBean.ListBean> items;
    public Context context;

    public MsComicMoreAdapter(Context context, List<ComicListMoreDao.DataAllBean.DataBean.ListBean> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        final MoreHolder h = (MoreHolder) holder;
        final ComicListMoreDao.DataAllBean.DataBean.ListBean b = items.get(position);
        Glide.with(context).load(b.getCover()).into(h.picture);
        h.title.setText(b.getTitle());
        h.intro.setText(b.getIntro());
        // Example: category "A,B,C,D" splits into four parts, so tag1 to tag3 get A, B and C and D
        // is dropped. "A,B" fills tag1 and tag2 and leaves tag3 hidden.
        String[] c = b.getCategory().split(",");
        // Hiding tag2 and tag3 first means a recycled row that showed three tags keeps no stale
        // ones when the new comic has fewer.
        h.tag2.setVisibility(View.INVISIBLE);
        h.tag3.setVisibility(View.INVISIBLE);
        if (c.length >= 1) {
            h.tag1.setText(c[0]);
        }
        if (c.length >= 2) {
            h.tag2.setVisibility(View.VISIBLE);
            h.tag2.setText(c[1]);
        }
        if (c.length >= 3) {
            h.tag3.setVisibility(View.VISIBLE);
            h.tag3.setText(c[2]);
        }
        h.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The id becomes a string through + ""; the listener captures the comic from this
                // bind.
                context.startActivity(new Intent(context, ComicDetailAllActivity.class)
                        .putExtra(AppConfig.EXTRA_BOOK_ID, b.getId() + ""));
            }
        });
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(context).inflate(R.layout.adapter_comic_more_item_ms, parent, false);
        MoreHolder holder = new MoreHolder(v);
        return holder;
    }

    public class MoreHolder extends RecyclerView.ViewHolder {

        public ImageView picture;
        public TextView title;
        public TextView intro;
        public TextView tag1;
        public TextView tag2;
        public TextView tag3;
        /**
         * This field shadows RecyclerView.ViewHolder.itemView and points at the same root view.
         */
        public View itemView;

        public MoreHolder(View v) {
            super(v);
            picture = v.findViewById(R.id.iv_pic);
            title = v.findViewById(R.id.tv_title);
            intro = v.findViewById(R.id.tv_intro);
            tag1 = v.findViewById(R.id.tv_tag1);
            tag2 = v.findViewById(R.id.tv_tag2);
            tag3 = v.findViewById(R.id.tv_tag3);
            itemView = v;//item 布局中最外部的view
        }
    }
}
