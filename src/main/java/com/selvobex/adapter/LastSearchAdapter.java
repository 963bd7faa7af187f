package com.selvobex.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.selvobex.bean.Search;
import com.selvobex.hand.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Search history: one searched text per row. Keeps its own copy of the rows.
 */
public class LastSearchAdapter extends RecyclerView.Adapter<LastSearchAdapter.ViewHolder> {

    private final List<Search> list = new ArrayList<>();
    private OnItemClickListener onItemClickListener;

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    public LastSearchAdapter(Context context, List<Search> list) {
        this.list.addAll(list);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.onItemClickListener = listener;
    }

    /** Replaces all rows with the given ones. */
    public void upDateAdapterRefresh(List<Search> newList) {
        list.clear();
        list.addAll(newList);
        notifyDataSetChanged();
    }

    public Search getItem(int position) {
        return list.get(position);
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_last_search, parent, false);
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
        holder.tvSearch.setText(list.get(position).getTitle());
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView tvSearch;

        ViewHolder(View itemView) {
            super(itemView);
            tvSearch = (TextView) itemView.findViewById(R.id.tv_search);
        }
    }
}
