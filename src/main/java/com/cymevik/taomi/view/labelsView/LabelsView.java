/*
 * Builds one padded TextView per list item, places the labels left to right in rows that wrap at
 * the available width, and keeps exactly one of them selected. setLabels rebuilds the child views
 * and the parallel labels list together, so child index i and labels index i always name the same
 * item, and selected indexes both. A tap calls select, which restyles the old and the new label
 * through show and then tells the listener, old label first. onMeasure and onLayout walk the
 * children with the same wrapping rule, so the measured size matches where the children are
 * placed.
 */
package com.cymevik.taomi.view.labelsView;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Labels in rows that wrap, one for each item of a list, of which exactly one is selected: the
 * first at the start, then the one last tapped. A change is reported for the label left and for
 * the label chosen.
 */
public class LabelsView extends ViewGroup {

    /**
     * Supplies each label's text; it also receives the new TextView itself, so it can style the
     * view before the text is set.
     */
    public interface LabelTextProvider<T> {
        CharSequence getLabelText(TextView label, int position, T data);
    }

    public interface OnLabelSelectChangeListener {
        void onLabelSelectChange(TextView label, Object data, boolean isSelect, int position);
    }

    private final List<Object> labels = new ArrayList<>();
    /**
     * Index into both the children and labels; it is -1 only while there are no labels.
     */
    private int selected = -1;
    private OnLabelSelectChangeListener listener;

    public LabelsView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public <T> void setLabels(List<T> list, LabelTextProvider<T> provider) {
        // Children, items and selection are cleared together so the shared index stays valid; a
        // second call replaces the labels rather than adding to them.
        removeAllViews();
        labels.clear();
        selected = -1;
        int padding = dp(6);
        for (int i = 0; i < list.size(); i++) {
            // Copied to a final local so that each click listener selects its own position.
            final int position = i;
            TextView label = new TextView(getContext());
            label.setPadding(padding * 2, padding, padding * 2, padding);
            label.setText(provider.getLabelText(label, i, list.get(i)));
            label.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    select(position);
                }
            });
            labels.add(list.get(i));
            addView(label);
            show(label, false);
        }
        // The first label is selected without a listener call. An empty list leaves selected at
        // -1, so getSelectLabelDatas returns an empty list and, with nothing to tap, select is
        // never reached.
        if (!labels.isEmpty()) {
            selected = 0;
            show((TextView) getChildAt(0), true);
        }
    }

    /** The selected item, in a list of one, or an empty list when there are no labels. */
    @SuppressWarnings("unchecked")
    public <T> List<T> getSelectLabelDatas() {
        List<T> list = new ArrayList<>();
        if (selected >= 0) {
            list.add((T) labels.get(selected));
        }
        return list;
    }

    public void setOnLabelSelectChangeListener(OnLabelSelectChangeListener listener) {
        this.listener = listener;
    }

    private void select(int position) {
        // Tapping the label that is already selected changes nothing and sends no callbacks.
        if (position == selected) {
            return;
        }
        int old = selected;
        selected = position;
        // Both labels are restyled before the listener runs, so a listener already sees them in
        // their new state.
        show((TextView) getChildAt(old), false);
        show((TextView) getChildAt(position), true);
        // Each change gives two calls, the label left with false and then the chosen one with
        // true: moving from 0 to 2 gives (0, false) and then (2, true).
        if (listener != null) {
            listener.onLabelSelectChange((TextView) getChildAt(old), labels.get(old), false, old);
            listener.onLabelSelectChange((TextView) getChildAt(position), labels.get(position), true, position);
        }
    }

    /**
     * Each call gives the label a new rounded background and the text colour for its state, and it
     * also sets View.setSelected, so the view's drawable state follows the selection.
     */
    private void show(TextView label, boolean isSelect) {
        GradientDrawable background = new GradientDrawable();
        background.setCornerRadius(dp(4));
        background.setStroke(dp(1), isSelect ? 0xFFE53935 : 0xFFCCCCCC);
        background.setColor(isSelect ? 0xFFFFEBEE : 0xFFFFFFFF);
        label.setBackground(background);
        label.setTextColor(isSelect ? 0xFFE53935 : 0xFF333333);
        label.setSelected(isSelect);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        // With an unspecified width there is no wrapping limit, so all labels go on one row.
        int limit = MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED ? Integer.MAX_VALUE : width;
        int gap = dp(8);
        int x = 0, y = 0, rowHeight = 0, widest = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            measureChild(child, widthMeasureSpec, heightMeasureSpec);
            // The x > 0 test keeps at least one label on every row, so a label wider than the
            // limit gets a row to itself and no empty row is made.
            if (x > 0 && x + child.getMeasuredWidth() > limit) {
                x = 0;
                y += rowHeight + gap;
                rowHeight = 0;
            }
            // The gap is added after every label, even the last one on a row, so widest includes
            // one trailing gap. With labels 100 and 60 px wide, an 8 px gap and a 300 px limit, x
            // goes to 108 and then 176, so widest is 176.
            x += child.getMeasuredWidth() + gap;
            widest = Math.max(widest, x);
            rowHeight = Math.max(rowHeight, child.getMeasuredHeight());
        }
        // The height is the top of the last row plus that row's height; resolveSize then fits both
        // sizes to the parent's specs.
        setMeasuredDimension(resolveSize(widest, widthMeasureSpec), resolveSize(y + rowHeight, heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int gap = dp(8);
        int x = 0, y = 0, rowHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // Rows break against the laid-out width r - l by the same rule as onMeasure, so they
            // break at the same labels when that width equals the measured limit.
            if (x > 0 && x + child.getMeasuredWidth() > r - l) {
                x = 0;
                y += rowHeight + gap;
                rowHeight = 0;
            }
            child.layout(x, y, x + child.getMeasuredWidth(), y + child.getMeasuredHeight());
            x += child.getMeasuredWidth() + gap;
            rowHeight = Math.max(rowHeight, child.getMeasuredHeight());
        }
    }

    private int dp(int value) {
        // Converts dp to pixels and rounds to the nearest: 6 dp at density 2.75 is 16.5, plus 0.5,
        // which gives 17 px.
        return (int) (value * getResources().getDisplayMetrics().density + 0.5f);
    }
}
