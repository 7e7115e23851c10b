/*
 * Fetches a recommendation list over HTTP when the view is created and fills a three-column grid
 * with it. requestData starts the request. On success, bindData parses the JSON, merges the comics
 * of every group into one list, and hands that list and the category list to the adapter,
 * registering one title per category. On failure only a short toast is shown, and the grid stays
 * empty.
 */
package com.market.moringsaynew.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.market.moringsaynew.R;
import com.market.moringsaynew.adapter.MsHpRevAdapter;
import com.market.moringsaynew.bean.RecommendResponseDao;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import unnamed.JsonParser;
import unnamed.ToastUtils;

public class HpFragment extends Fragment {

    public RecyclerView recyclerView;
    /**
     * Rebuilt from scratch on each bindData call, keeping the groups in their original order.
     */
    public List<RecommendResponseDao.DataAllBean.DataBean.DataComicsBean> comics;


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_hp, container, false);
        bindViews(view);
        requestData();
        return view;
    }

    public final void bindViews(View view) {
        recyclerView = view.findViewById(R.id.rl_home);
    }

    public final void requestData() {
        OkHttpUtils
                .get()
                .url("http://mm.api.example/boutiqueList")
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int i) {
                        // The toast uses the RecyclerView's context, so the view must already be
                        // bound; onCreateView binds it before requesting.
                        ToastUtils.showShort(recyclerView.getContext(), "加载失败，请检查网络");
                    }

                    @Override
                    public void onResponse(String response, int i) {
                        bindData(response);
                    }
                });
    }

    public final void bindData(String response) {
        RecommendResponseDao responseDao = JsonParser.parse(response, RecommendResponseDao.class);
        List<RecommendResponseDao.DataAllBean.DataBean> data = responseDao.getDataAll().getData();
        List<RecommendResponseDao.DataAllBean.BookcateListBean> bookcateList = responseDao.getDataAll().getBookcateList();
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), 3);
        // 设置布局管理器
        recyclerView.setLayoutManager(gridLayoutManager);

        comics = new ArrayList<>();
        // Groups are appended one after another; for example, two groups of 6 comics give a list
        // of 12, with the second group starting at index 6.
        for (int i = 0; i < data.size(); i++) {
            List<RecommendResponseDao.DataAllBean.DataBean.DataComicsBean> data_comics = data.get(i).getData_comics();
            for (int j = 0; j < data_comics.size(); j++) {
                RecommendResponseDao.DataAllBean.DataBean.DataComicsBean dataComicsBean = data_comics.get(j);
                comics.add(dataComicsBean);
            }
        }

        MsHpRevAdapter adapter = new MsHpRevAdapter(getActivity(), comics, bookcateList);
        for (int i = 0; i < bookcateList.size(); i++) {
            // Titles go to positions 1, 8, 15 and so on (i * 7 + 1) for categories 0, 1, 2, paired
            // by index with the category list.
            adapter.addTitle(i * 7 + 1, bookcateList.get(i).getCate());
        }
        // 设置适配器
        recyclerView.setAdapter(adapter);

    }
}
