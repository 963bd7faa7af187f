/*
 * Shows sign entries with title, description and picture, and can add one footer row after the
 * last entry while more pages load. The footer is a single shared View in mFooterView, and
 * getItemCount, getItemViewType and the insert and remove notices all place it at index
 * list.size(). Because of this, it must only be changed through setFooterView and
 * removeFooterView. Rows are filled by the static bindSpoken, which SpokenSearchAdapter also uses.
 * Clicks and long clicks go to listeners set by the screen.
 */
package com.selvobex.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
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
 * 手语列表：名称、说明和图片，加载更多时最后一行是footer。
 * 行数据是适配器自己的拷贝，调用者会清空并重新填充传入的列表。
 */
public class SpokenAdapter extends BaseListAdapter<Spoken> {

    /**
     * View types returned by getItemViewType; the footer is the only row of type TYPE_FOOTER.
     */
    private static final int TYPE_ITEM = 0;
    private static final int TYPE_FOOTER = 1;

    private final Context context;
    /**
     * The footer shown after the last entry; null means there is no footer row.
     */
    private View mFooterView;
    private OnItemClickListener onItemClickListener;
    private OnItemLongClickListener onItemLongClickListener;

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    public interface OnItemLongClickListener {
        boolean onItemLongClick(View view, int position);
    }

    public SpokenAdapter(Context context, List<Spoken> list) {
        super(new ArrayList<>(list));
        this.context = context;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.onItemClickListener = listener;
    }

    public void setOnItemLongClickListener(OnItemLongClickListener listener) {
        this.onItemLongClickListener = listener;
    }

    /**
     * 追加一页
     */
    public void upDateAdapter(List<Spoken> newList) {
        // New entries go after the current ones; a footer that is shown stays last because its
        // index follows list.size().
        list.addAll(newList);
        notifyDataSetChanged();
    }

    public void removeItem(Spoken spoken) {
        // indexOf finds the first entry equal to spoken; if there is none, it returns -1 and
        // nothing is removed or notified.
        int position = list.indexOf(spoken);
        if (position >= 0) {
            list.remove(position);
            notifyItemRemoved(position);
        }
    }

    public void setFooterView(View footerView) {
        // While a footer is shown, another call does nothing, so at most one extra row is ever
        // counted.
        if (mFooterView != null) {
            return;
        }
        mFooterView = footerView;
        // The footer sits right after the entries; with 20 entries, for example, it is inserted at
        // position 20.
        notifyItemInserted(list.size());
    }

    public View getmFooterView() {
        return mFooterView;
    }

    public void removeFooterView(View footerView) {
        // Only the footer that is shown now can be removed; null or a different view leaves
        // everything unchanged.
        if (footerView == null || mFooterView != footerView) {
            return;
        }
        mFooterView = null;
        // This runs after mFooterView is cleared and before list changes, so list.size() is still
        // the index the footer had.
        notifyItemRemoved(list.size());
    }

    @Override
    public int getItemViewType(int position) {
        // With 20 entries and a footer, positions 0 to 19 are entries and position 20 is the
        // footer.
        return mFooterView != null && position == list.size() ? TYPE_FOOTER : TYPE_ITEM;
    }

    @Override
    public int getItemCount() {
        // The footer adds one to the count only while it is set.
        return list.size() + (mFooterView == null ? 0 : 1);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_FOOTER) {
            // 同一个footer会被反复添加，旧的行可能还没移除，所以每个footer行是一个空的FrameLayout，绑定时再放入footer
            FrameLayout frame = new FrameLayout(parent.getContext());
            frame.setLayoutParams(new RecyclerView.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            return new RecyclerView.ViewHolder(frame) {
            };
        }
        return createRow(parent, R.layout.item_spoken);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Footer rows are bound here and return early, so list.get is never called with the
        // footer's index, which lies past the end of the list.
        if (getItemViewType(position) == TYPE_FOOTER) {
            ViewGroup frame = (ViewGroup) holder.itemView;
            // A View can have only one parent, so the footer is taken out of any older frame
            // before it is added; if it is already in this frame, or there is no footer, the frame
            // is left as it is.
            if (mFooterView != null && mFooterView.getParent() != frame) {
                if (mFooterView.getParent() != null) {
                    ((ViewGroup) mFooterView.getParent()).removeView(mFooterView);
                }
                frame.addView(mFooterView);
            }
            return;
        }
        bindSpoken(context, holder.itemView, list.get(position));
    }

    /**
     * 把手语显示到item_spoken的一行里
     */
    static void bindSpoken(Context context, View row, Spoken spoken) {
        ((TextView) row.findViewById(R.id.tv_title)).setText(spoken.getTitle());
        ((TextView) row.findViewById(R.id.tv_description)).setText(spoken.getDescription());
        // Glide loads the picture URL into the row's image view in the background, so a reused row
        // gets the new picture once loading finishes.
        Glide.with(context).load(spoken.getImgPath()).into((ImageView) row.findViewById(R.id.iv_sign));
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
