/*
 * Shows chapter entries as rows with the trimmed chapter name and a VIP marker, and passes row
 * taps to an optional listener along with the bound position. The list is held by reference, so
 * the caller changes it and notifies the adapter. The listener is read at bind time: rows bound
 * before setOnItemClickListener get no click handler until they are bound again.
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

import com.market.moringsaynew.R;
import com.market.moringsaynew.bean.ComicDetailDao;

import java.util.List;

public class MsComicDetailAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Held by reference, not copied; its size sets the row count.
     */
    public List<ComicDetailDao.DataAllBean.DataBean.ListBean> items;
    public Context context;
    public OnItemClickListener itemClickListener;

    public MsComicDetailAdapter(Context context, List<ComicDetailDao.DataAllBean.DataBean.ListBean> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        DetailHolder h = (DetailHolder) holder;
        ComicDetailDao.DataAllBean.DataBean.ListBean b = items.get(position);

        // The chapter name must be non-null because it is trimmed.
        h.titleView.setText(b.getChaptername().trim());
        // An isvip value of 0 hides the marker with INVISIBLE, which keeps its layout space; any
        // other value shows it. Both branches set the visibility because holders are recycled.
        if (b.getIsvip() == 0) {
            h.vipView.setVisibility(View.INVISIBLE);
        } else {
            h.vipView.setVisibility(View.VISIBLE);
        }

        if (itemClickListener != null) {
            h.itemView.setOnClickListener(new View.OnClickListener() {//添加点击事件
                @Override
                public void onClick(View view) {
                    // position is the value captured at bind time; if rows move without a rebind,
                    // the listener receives the old index.
                    itemClickListener.onItemClick(view, position);
                }
            });
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(context).inflate(R.layout.adapter_comic_detail_item_ms, parent, false);
        DetailHolder holder = new DetailHolder(v);
        return holder;
    }

    public class DetailHolder extends RecyclerView.ViewHolder {

        public ImageView vipView;
        public TextView titleView;

        public DetailHolder(View v) {
            super(v);
            titleView = v.findViewById(R.id.tv_chapter);
            vipView = v.findViewById(R.id.iv_vip_chapter);
        }
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.itemClickListener = listener;
    }
}
