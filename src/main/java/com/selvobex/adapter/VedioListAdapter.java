/*
 * Shows the video list, with title, duration and short text on each row, and passes row clicks
 * with their position to a listener. Unlike the other adapters here, it keeps the caller's list
 * object itself.
 */
package com.selvobex.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.selvobex.bean.Vedio;
import com.selvobex.hand.R;

import java.util.List;

/**
 * 无障碍电影：名称、时长和简介。直接使用传入的列表对象（Fragment2每次重建都填充同一个列表）
 */
public class VedioListAdapter extends BaseListAdapter<Vedio> {

    private OnItemClickListener onItemClickListener;

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    public VedioListAdapter(Context context, List<Vedio> list) {
        // The list is not copied, so refilling the caller's list changes these rows directly. For
        // the same reason, passing that same list to upDateAdapterRefresh would leave the list
        // empty.
        super(list);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.onItemClickListener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createRow(parent, R.layout.item_vedio);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Each text is shown as stored; duration is not parsed or reformatted.
        Vedio vedio = list.get(position);
        ((TextView) holder.itemView.findViewById(R.id.tv_title)).setText(vedio.getTitle());
        ((TextView) holder.itemView.findViewById(R.id.tv_duration)).setText(vedio.getDuration());
        ((TextView) holder.itemView.findViewById(R.id.tv_content)).setText(vedio.getContent());
    }

    @Override
    protected void onItemClick(View view, int position) {
        if (onItemClickListener != null) {
            // Clicks that arrive before a listener is set are ignored.
            onItemClickListener.onItemClick(view, position);
        }
    }
}
