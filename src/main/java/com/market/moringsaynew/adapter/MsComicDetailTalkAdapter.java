/*
 * Shows comment rows with nickname, text and a rounded avatar loaded by Glide. Items come from a
 * list held by reference. Every row uses the same layout and holder type, so the cast in
 * onBindViewHolder always matches what onCreateViewHolder built.
 */
package com.market.moringsaynew.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.market.moringsaynew.R;
import com.market.moringsaynew.bean.ComicDetailDao;

import java.util.List;


public class MsComicDetailTalkAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Read by reference on each count and bind; a null list fails in getItemCount.
     */
    public List<ComicDetailDao.DataAllBean.CommentBean> comments;
    public Context context;

    public MsComicDetailTalkAdapter(Context context, List<ComicDetailDao.DataAllBean.CommentBean> comments) {
        this.context = context;
        this.comments = comments;
    }


    @Override
    public int getItemCount() {
        return comments.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        DetailHolder h = (DetailHolder) holder;
        ComicDetailDao.DataAllBean.CommentBean b = comments.get(position);

        // Both text fields are set on every bind, so a recycled row does not keep the previous
        // comment's text.
        h.userName.setText(b.getNickname());
        h.content.setText(b.getContent());
        // Corner radius 20 is passed to RoundedCorners; the avatar loads asynchronously into the
        // recycled view.
        Glide.with(context)
                .load(b.getHeadimg())
                .apply(RequestOptions.bitmapTransform(new RoundedCorners(20)))
                .into(h.avatar);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false so RecyclerView adds the row itself, while the parent's layout
        // params still apply to the inflated root.
        View v = LayoutInflater.from(context).inflate(R.layout.adapter_comic_detail_talk_item_ms, parent, false);
        DetailHolder holder = new DetailHolder(v);
        return holder;
    }

    /**
     * Looks up the three row views once per holder, so binding does no view searches.
     */
    public class DetailHolder extends RecyclerView.ViewHolder {

        public TextView userName;
        public TextView content;
        public ImageView avatar;

        public DetailHolder(View v) {
            super(v);
            userName = v.findViewById(R.id.tv_user);
            content = v.findViewById(R.id.tv_content);
            avatar = v.findViewById(R.id.iv_talk);
        }
    }
}
