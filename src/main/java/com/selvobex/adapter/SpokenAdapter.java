package com.selvobex.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.selvobex.bean.Spoken;
import com.selvobex.hand.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Sign rows (title, description, image) with an optional loading footer as the last row.
 * The rows are the adapter's own copy: callers clear and refill the list they hand in.
 */
public class SpokenAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final int TYPE_ITEM = 0;
    private static final int TYPE_FOOTER = 1;

    private final Context context;
    private final List<Spoken> list = new ArrayList<>();
    private View mFooterView;
    private OnItemClickListener onItemClickListener;
    private OnItemLongClickListener onItemLongClickListener;

    /** Called on a tap, despite its name. */
    public interface OnItemClickListener {
        void onItemLongClick(View view, int position);
    }

    public interface OnItemLongClickListener {
        boolean onItemLongClick(View view, int position);
    }

    public SpokenAdapter(Context context, List<Spoken> list) {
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

    /** Appends a page of rows. */
    public void upDateAdapter(List<Spoken> newList) {
        list.addAll(newList);
        notifyDataSetChanged();
    }

    public void removeItem(Spoken spoken) {
        int position = list.indexOf(spoken);
        if (position >= 0) {
            list.remove(position);
            notifyItemRemoved(position);
        }
    }

    public Spoken getItem(int position) {
        return list.get(position);
    }

    public void setFooterView(View footerView) {
        if (mFooterView != null) {
            return;
        }
        mFooterView = footerView;
        notifyItemInserted(list.size());
    }

    public View getmFooterView() {
        return mFooterView;
    }

    public void removeFooterView(View footerView) {
        if (footerView == null || mFooterView != footerView) {
            return;
        }
        mFooterView = null;
        notifyItemRemoved(list.size());
    }

    @Override
    public int getItemViewType(int position) {
        return mFooterView != null && position == list.size() ? TYPE_FOOTER : TYPE_ITEM;
    }

    @Override
    public int getItemCount() {
        return list.size() + (mFooterView == null ? 0 : 1);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_FOOTER) {
            // The same footer view is added again and again, maybe while its old row is still
            // attached or pooled, so each footer row is an empty frame that takes it in onBind.
            FrameLayout frame = new FrameLayout(parent.getContext());
            frame.setLayoutParams(new RecyclerView.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            return new FooterHolder(frame);
        }
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_spoken, parent, false);
        final ViewHolder holder = new ViewHolder(view);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int position = holder.getAdapterPosition();
                if (onItemClickListener != null && position != RecyclerView.NO_POSITION) {
                    onItemClickListener.onItemLongClick(v, position);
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
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof FooterHolder) {
            ViewGroup frame = (ViewGroup) holder.itemView;
            if (mFooterView != null && mFooterView.getParent() != frame) {
                if (mFooterView.getParent() != null) {
                    ((ViewGroup) mFooterView.getParent()).removeView(mFooterView);
                }
                frame.addView(mFooterView);
            }
            return;
        }
        Spoken spoken = list.get(position);
        ViewHolder h = (ViewHolder) holder;
        h.tvTitle.setText(spoken.getTitle());
        h.tvDescription.setText(spoken.getDescription());
        Glide.with(context).load(spoken.getImgPath()).into(h.ivSign);
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView tvTitle;
        final TextView tvDescription;
        final ImageView ivSign;

        ViewHolder(View itemView) {
            super(itemView);
            tvTitle = (TextView) itemView.findViewById(R.id.tv_title);
            tvDescription = (TextView) itemView.findViewById(R.id.tv_description);
            ivSign = (ImageView) itemView.findViewById(R.id.iv_sign);
        }
    }

    static class FooterHolder extends RecyclerView.ViewHolder {
        FooterHolder(View itemView) {
            super(itemView);
        }
    }
}
