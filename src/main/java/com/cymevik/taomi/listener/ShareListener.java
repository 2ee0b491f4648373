/*
 * A single callback whose int argument picks the share target listed above.
 */
package com.cymevik.taomi.listener;

/** ShareDialog's target: 1 WeChat friend, 2 Moments. */
public interface ShareListener {

    void share(int type);
}
