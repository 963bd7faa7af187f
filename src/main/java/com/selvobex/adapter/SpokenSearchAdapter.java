/*
 * Shows search results with the same item_spoken row and the same binding as SpokenAdapter, but
 * without a footer. Clicks and long clicks, with their positions, go to listeners set by the
 * screen. The constructor copies the given list, so the caller can refill its own list in the
 * background, and the new rows show only when they are passed to upDateAdapterRefresh.
 */
package com.selvobex.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.selvobex.bean.Spoken;
import com.selvobex.hand.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 搜索结果：名称、说明和图片。行数据是适配器自己的拷贝，调用者会在子线程里清空并重新填充传入的列表。
 */
public class SpokenSearchAdapter extends BaseListAdapter<Spoken> {

    private final Context context;
    private OnItemClickListener onItemClickListener;
    private OnItemLongClickListener onItemLongClickListener;

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    public interface OnItemLongClickListener {
        boolean onItemLongClick(View view, int position);
    }

    public SpokenSearchAdapter(Context context, List<Spoken> list) {
        // Copying keeps the adapter's rows apart from the list that the caller clears and refills.
        super(new ArrayList<>(list));
        this.context = context;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.onItemClickListener = listener;
    }

    public void setOnItemLongClickListener(OnItemLongClickListener listener) {
        this.onItemLongClickListener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createRow(parent, R.layout.item_spoken);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Binding goes through SpokenAdapter.bindSpoken, so search results and the main list show
        // entries the same way.
        SpokenAdapter.bindSpoken(context, holder.itemView, list.get(position));
    }

    @Override
    protected void onItemClick(View view, int position) {
        // Clicks that arrive before a listener is set are ignored.
        if (onItemClickListener != null) {
            onItemClickListener.onItemClick(view, position);
        }
    }

    @Override
    protected boolean onItemLongClick(View view, int position) {
        // With no listener the long press is reported as unhandled.
        return onItemLongClickListener != null && onItemLongClickListener.onItemLongClick(view, position);
    }
}
