/*
 * Two row callbacks that receive the row's position and view; the long-press callback returns a
 * boolean.
 */
package com.cymevik.taomi.listener;

import android.view.View;

/** A tap or long press on a list row (see BaseRecyclerAdapter). */
public interface OnItemClickListener {

    void OnItemClick(int position, View view);

    boolean OnItemLongClick(int position, View view);
}
