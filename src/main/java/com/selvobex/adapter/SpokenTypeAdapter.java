package com.selvobex.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.selvobex.bean.SpokenType;
import com.selvobex.hand.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Dictionary categories: title and number of signs. Keeps its own copy of the rows, since the
 * caller clears and refills its list on another thread.
 */
public class SpokenTypeAdapter extends RecyclerView.Adapter<SpokenTypeAdapter.ViewHolder> {

    private final List<SpokenType> list = new ArrayList<>();
    private OnItemClickListener onItemClickListener;

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    public SpokenTypeAdapter(Context context, List<SpokenType> list) {
        this.list.addAll(list);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.onItemClickListener = listener;
    }

    /** Replaces all rows with the given ones. */
    public void upDateAdapterRefresh(List<SpokenType> newList) {
        list.clear();
        list.addAll(newList);
        notifyDataSetChanged();
    }

    public SpokenType getItem(int position) {
        return list.get(position);
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_spoken_type, parent, false);
        final ViewHolder holder = new ViewHolder(view);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int position = holder.getAdapterPosition();
                if (onItemClickListener != null && position != RecyclerView.NO_POSITION) {
                    onItemClickListener.onItemClick(v, position);
                }
            }
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        SpokenType type = list.get(position);
        holder.tvTitle.setText(type.getTitle());
        holder.tvNum.setText(type.getNum());
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView tvTitle;
        final TextView tvNum;

        ViewHolder(View itemView) {
            super(itemView);
            tvTitle = (TextView) itemView.findViewById(R.id.tv_title);
            tvNum = (TextView) itemView.findViewById(R.id.tv_num);
        }
    }
}
