/*
 * A TextView that cycles through a copied list of lines: setList shows the first line, startScroll
 * queues a step every three seconds, and after the last line each step wraps back to the start.
 */
package com.cymevik.taomi.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows the lines of its list one after another, a new one every three seconds, round and round.
 */
public class ScrollTextView extends TextView {

    private final List<String> list = new ArrayList<>();
    private int index;

    private final Runnable next = new Runnable() {
        @Override
        public void run() {
            if (!list.isEmpty()) {
                // With three lines the index runs 1, 2, 0. An empty list ends the chain, because
                // nothing is reposted.
                index = (index + 1) % list.size();
                setText(list.get(index));
                postDelayed(this, 3000);
            }
        }
    };

    public ScrollTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setList(List<String> lines) {
        list.clear();
        list.addAll(lines);
        index = 0;
        setText(list.isEmpty() ? "" : list.get(0));
    }

    public void startScroll() {
        // Removing the pending step first keeps repeated calls from running two chains at once.
        removeCallbacks(next);
        postDelayed(next, 3000);
    }

    public void stopScroll() {
        removeCallbacks(next);
    }
}
