/*
 * Shows the user's own collections, each with its name and entry count, in the same
 * item_spoken_type row as SpokenTypeAdapter, using its bindType. Clicks go to this class's own
 * listener type. Long presses go to a SpokenAdapter.OnItemLongClickListener, so one listener
 * object can serve more than one list.
 */
package com.selvobex.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.selvobex.bean.StudyType;
import com.selvobex.hand.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 自定义收藏：名称和手语数量；长按用SpokenAdapter的监听类型（StudyActivity就是这样传的）
 */
public class StudyTypeAdapter extends BaseListAdapter<StudyType> {

    private OnItemClickListener onItemClickListener;
    /**
     * This uses SpokenAdapter's interface instead of a new one here, so setOnItemLongClickListener
     * accepts the same listeners that SpokenAdapter does.
     */
    private SpokenAdapter.OnItemLongClickListener onItemLongClickListener;

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    public StudyTypeAdapter(Context context, List<StudyType> list) {
        // Copies the given list, so later changes to the caller's list only show after
        // upDateAdapterRefresh.
        super(new ArrayList<>(list));
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.onItemClickListener = listener;
    }

    public void setOnItemLongClickListener(SpokenAdapter.OnItemLongClickListener listener) {
        this.onItemLongClickListener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createRow(parent, R.layout.item_spoken_type);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        SpokenTypeAdapter.bindType(holder.itemView, list.get(position).getTitle(), list.get(position).getNum());
    }

    @Override
    protected void onItemClick(View view, int position) {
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
