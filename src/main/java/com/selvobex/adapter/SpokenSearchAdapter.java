package com.selvobex.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bumptech.glide.Glide;
import com.selvobex.bean.Spoken;
import com.selvobex.hand.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Search results: sign rows (title, description, image). Keeps its own copy of the rows, since
 * the caller clears and refills its list on another thread.
 */
public class SpokenSearchAdapter extends RecyclerView.Adapter<SpokenAdapter.ViewHolder> {

    private final Context context;
    private final List<Spoken> list = new ArrayList<>();
    private OnItemClickListener onItemClickListener;
    private OnItemLongClickListener onItemLongClickListener;

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    public interface OnItemLongClickListener {
        boolean onItemLongClick(View view, int position);
    }

    public SpokenSearchAdapter(Context context, List<Spoken> list) {
        this.context = context;
        this.list.addAll(list);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.onItemClickListener = listener;
    }

    public void setOnItemLongClickListener(OnItemLongClickListener listener) {
        this.onItemLongClickListener = listener;
    }

    /** Replaces all rows with the given ones. */
    public void upDateAdapterRefresh(List<Spoken> newList) {
        list.clear();
        list.addAll(newList);
        notifyDataSetChanged();
    }

    public Spoken getItem(int position) {
        return list.get(position);
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    @Override
    public SpokenAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_spoken, parent, false);
        final SpokenAdapter.ViewHolder holder = new SpokenAdapter.ViewHolder(view);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int position = holder.getAdapterPosition();
                if (onItemClickListener != null && position != RecyclerView.NO_POSITION) {
                    onItemClickListener.onItemClick(v, position);
                }
            }
        });
        view.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                int position = holder.getAdapterPosition();
                return onItemLongClickListener != null && position != RecyclerView.NO_POSITION
                        && onItemLongClickListener.onItemLongClick(v, position);
            }
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(SpokenAdapter.ViewHolder holder, int position) {
        Spoken spoken = list.get(position);
        holder.tvTitle.setText(spoken.getTitle());
        holder.tvDescription.setText(spoken.getDescription());
        Glide.with(context).load(spoken.getImgPath()).into(holder.ivSign);
    }
}
