/*
 * A plain ViewHolder subclass that adds nothing, giving every adapter one common holder type to
 * create and bind.
 */
package com.cymevik.taomi.base;

import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * The holder that the adapters' own holders extend.
 */
public class BaseRecyclerViewHolder extends RecyclerView.ViewHolder {

    public BaseRecyclerViewHolder(View itemView) {
        super(itemView);
    }
}
