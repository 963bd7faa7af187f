/*
 * Keeps the rows of a RecyclerView list and turns each row's raw click and long click into
 * position-based hooks for subclasses. A subclass passes its row list to the constructor, builds
 * rows through createRow in onCreateViewHolder, and overrides onItemClick and, if needed,
 * onItemLongClick. upDateAdapterRefresh swaps every row in place and redraws the whole list.
 */
package com.selvobex.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * 列表适配器的公共部分：行数据、刷新，以及把行的点击和长按连同位置交给子类
 */
public abstract class BaseListAdapter<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    protected final List<T> list;

    /**
     * @param rows 适配器显示的列表；调用者会清空并重新填充自己的列表，所以子类一般传入一份拷贝
     */
    protected BaseListAdapter(List<T> rows) {
        // The list is kept by reference, so any later change to this same object also changes the
        // rows that are shown.
        this.list = rows;
    }

    /**
     * 用新数据替换全部行
     */
    public void upDateAdapterRefresh(List<T> newList) {
        // Clearing first means newList must be a different object from list; passing the same list
        // would empty it before addAll copies anything back.
        list.clear();
        list.addAll(newList);
        notifyDataSetChanged();
    }

    public T getItem(int position) {
        return list.get(position);
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * 加载一行布局，点击和长按回调onItemClick和onItemLongClick
     */
    protected RecyclerView.ViewHolder createRow(ViewGroup parent, int layoutId) {
        View view = LayoutInflater.from(parent.getContext()).inflate(layoutId, parent, false);
        final RecyclerView.ViewHolder holder = new RecyclerView.ViewHolder(view) {
        };
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read at click time rather than when the row is built, because
                // RecyclerView reuses holders for different rows.
                int position = holder.getAdapterPosition();
                // NO_POSITION means the row no longer has a place in the data, so the click is
                // dropped instead of reaching a stale index.
                if (position != RecyclerView.NO_POSITION) {
                    onItemClick(v, position);
                }
            }
        });
        view.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                int position = holder.getAdapterPosition();
                // A lost position returns false, so the view treats the long press as unhandled.
                return position != RecyclerView.NO_POSITION && onItemLongClick(v, position);
            }
        });
        return holder;
    }

    protected abstract void onItemClick(View view, int position);

    /**
     * 默认不处理长按
     */
    protected boolean onItemLongClick(View view, int position) {
        return false;
    }
}
