/*
 * Shows the categories of the sign index, each with its name and entry count, and passes row
 * clicks with their position to a listener. The rows are a copy of the given list. The static
 * bindType fills one item_spoken_type row, and StudyTypeAdapter uses it too.
 */
package com.selvobex.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.selvobex.bean.SpokenType;
import com.selvobex.hand.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 词典分类：名称和手语数量。行数据是适配器自己的拷贝，调用者会在子线程里清空并重新填充传入的列表。
 */
public class SpokenTypeAdapter extends BaseListAdapter<SpokenType> {

    private OnItemClickListener onItemClickListener;

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    public SpokenTypeAdapter(Context context, List<SpokenType> list) {
        // Copying means that refilling the caller's list in a background thread does not touch the
        // rows being drawn.
        super(new ArrayList<>(list));
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.onItemClickListener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createRow(parent, R.layout.item_spoken_type);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // num is shown as the text it already is, with no formatting.
        bindType(holder.itemView, list.get(position).getTitle(), list.get(position).getNum());
    }

    /**
     * 把名称和数量显示到item_spoken_type的一行里
     */
    static void bindType(View row, String title, String num) {
        ((TextView) row.findViewById(R.id.tv_title)).setText(title);
        ((TextView) row.findViewById(R.id.tv_num)).setText(num);
    }

    @Override
    protected void onItemClick(View view, int position) {
        if (onItemClickListener != null) {
            // Clicks go to the listener only once one has been set; before that they are dropped.
            onItemClickListener.onItemClick(view, position);
        }
    }
}
