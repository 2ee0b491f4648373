/*
 * Stores one item listener shared by all rows of an adapter. The type parameter only names the
 * subclass's holder: the Adapter base is typed to BaseRecyclerViewHolder, so subclasses cast in
 * onBindViewHolder.
 */
package com.cymevik.taomi.base;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.cymevik.taomi.listener.OnItemClickListener;

/**
 * The adapters' base: it holds the item click listener, which each adapter wires to a row in
 * onBindViewHolder through bindOnItemClickListener.
 */
public abstract class BaseRecyclerAdapter<T extends BaseRecyclerViewHolder> extends RecyclerView.Adapter<BaseRecyclerViewHolder> {

    private OnItemClickListener onItemClickListener;

    /**
     * Set it before rows bind; rows already bound keep whatever listeners they got earlier until
     * they are bound again.
     */
    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    /** Reports taps and long presses on the row with the position it was bound at. */
    protected void bindOnItemClickListener(BaseRecyclerViewHolder holder, final int position) {
        // With no listener set, a row gets no click handlers, and handlers from an earlier bind
        // stay on a recycled view.
        if (onItemClickListener == null) {
            return;
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onItemClickListener.OnItemClick(position, v);
            }
        });
        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                return onItemClickListener.OnItemLongClick(position, v);
            }
        });
    }
}
