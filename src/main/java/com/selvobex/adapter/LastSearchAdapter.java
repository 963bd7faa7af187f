/*
 * Shows past search texts, one per row, and passes row clicks and their positions to a listener
 * that the screen sets. The constructor copies the given list, so the caller can refill its own
 * list without changing the rows until upDateAdapterRefresh is called.
 */
package com.selvobex.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.selvobex.bean.Search;
import com.selvobex.hand.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 搜索历史：每行一条搜索过的文字，行数据是适配器自己的拷贝
 */
public class LastSearchAdapter extends BaseListAdapter<Search> {

    private OnItemClickListener onItemClickListener;

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    public LastSearchAdapter(Context context, List<Search> list) {
        // The copy makes this adapter own its rows, apart from the caller's list.
        super(new ArrayList<>(list));
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.onItemClickListener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createRow(parent, R.layout.item_last_search);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((TextView) holder.itemView.findViewById(R.id.tv_search)).setText(list.get(position).getTitle());
    }

    @Override
    protected void onItemClick(View view, int position) {
        // Clicks that arrive before a listener is set are ignored.
        if (onItemClickListener != null) {
            onItemClickListener.onItemClick(view, position);
        }
    }
}
