/*
 * A single callback that passes the chosen category's id to the adapter's owner.
 */
package com.cymevik.taomi.listener;

/** NewCateListAdapter's chosen category. */
public interface OnSelectorListener {

    void onSelect(int id);
}
