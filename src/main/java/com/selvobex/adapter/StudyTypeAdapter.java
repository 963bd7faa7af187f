package com.selvobex.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.selvobex.bean.StudyType;
import com.selvobex.hand.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The user's own study lists: title and number of signs. Long presses use SpokenAdapter's
 * listener type, as StudyActivity passes it.
 */
public class StudyTypeAdapter extends RecyclerView.Adapter<SpokenTypeAdapter.ViewHolder> {

    private final List<StudyType> list = new ArrayList<>();
    private OnItemClickListener onItemClickListener;
    private SpokenAdapter.OnItemLongClickListener onItemLongClickListener;

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    public StudyTypeAdapter(Context context, List<StudyType> list) {
        this.list.addAll(list);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.onItemClickListener = listener;
    }

    public void setOnItemLongClickListener(SpokenAdapter.OnItemLongClickListener listener) {
        this.onItemLongClickListener = listener;
    }

    /** Replaces all rows with the given ones. */
    public void upDateAdapterRefresh(List<StudyType> newList) {
        list.clear();
        list.addAll(newList);
        notifyDataSetChanged();
    }

    public StudyType getItem(int position) {
        return list.get(position);
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    @Override
    public SpokenTypeAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_spoken_type, parent, false);
        final SpokenTypeAdapter.ViewHolder holder = new SpokenTypeAdapter.ViewHolder(view);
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
    public void onBindViewHolder(SpokenTypeAdapter.ViewHolder holder, int position) {
        StudyType type = list.get(position);
        holder.tvTitle.setText(type.getTitle());
        holder.tvNum.setText(type.getNum());
    }
}
