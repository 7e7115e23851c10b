/*
 * Shows preview pages as images, one per row, which Glide decodes as bitmaps sized to the screen.
 * Screen width and height are read once in the constructor and reused for every request. A black
 * placeholder fills each row while its image loads.
 */
package com.market.moringsaynew.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.DecodeFormat;
import com.market.moringsaynew.R;
import com.market.moringsaynew.bean.ComicPreviewDao;

import java.util.List;

import unnamed.ScreenUtils;

public class MsComicPreviewShowAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public List<ComicPreviewDao.DataAllBean.DataBean> items;
    public Context context;
    public int screenWidth;
    public int screenHeight;

    public MsComicPreviewShowAdapter(Context context, List<ComicPreviewDao.DataAllBean.DataBean> items) {
        this.context = context;
        this.items = items;
        // Read only here; a later change in screen size, such as rotation, does not reach this
        // adapter.
        screenWidth = ScreenUtils.getScreenWidth();
        screenHeight = ScreenUtils.getScreenHeight();
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        final MoreHolder h = (MoreHolder) holder;
        final ComicPreviewDao.DataAllBean.DataBean b = items.get(position);

        // override sizes the decode from the stored screen dimensions rather than from the
        // ImageView's measured size.
        RequestBuilder<Bitmap> request = Glide.with(context)
                .asBitmap()
                .override(screenWidth, screenHeight);
        // The builder from load is kept and extended with the placeholder and format before into
        // starts the request.
        request = request.load(b.getImageurl());
        // The black placeholder covers a recycled row's old page until the new bitmap arrives;
        // into also cancels any earlier request on the same ImageView.
        request.placeholder(new ColorDrawable(Color.BLACK))
                .format(DecodeFormat.DEFAULT)
                .into(h.picture);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(context).inflate(R.layout.adapter_comic_preview_show_item_ms, parent, false);
        MoreHolder holder = new MoreHolder(v);
        return holder;
    }

    public class MoreHolder extends RecyclerView.ViewHolder {

        public ImageView picture;

        public MoreHolder(View v) {
            super(v);
            picture = v.findViewById(R.id.iv_pic);
        }
    }
}
