/*
 * Checks two custom views under Robolectric: the order countdown's text as the main looper's clock
 * moves, with its one callback on reaching zero, and the label group's rule of exactly one
 * selected label. Each view is built directly with a null attribute set and driven through public
 * calls, clicks and looper time.
 */
package com.cymevik.taomi.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.TextView;

import com.cymevik.taomi.listener.NotifyListener;
import com.cymevik.taomi.view.labelsView.LabelsView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The rules of the custom views that the order and spec screens rest on. */
@RunWith(RobolectricTestRunner.class)
public class ViewsTest {

    @Test
    public void aCountdownThatReachesZeroCallsBack() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        OrderDetailCountDownTimerView timer = new OrderDetailCountDownTimerView(activity, null);
        activity.setContentView(timer);
        // An array, so the anonymous listener, which may only capture effectively final locals,
        // can still count the callbacks.
        final int[] calls = {0};
        timer.setNotifyListener(new NotifyListener() {
            @Override
            public void notifyDo() {
                calls[0]++;
            }
        });
        timer.setTime(0, 0, 1, 2);
        assertEquals("00:01:02", timer.getText().toString());
        timer.start();
        // Robolectric's paused main looper runs only the ticks that idleFor's clock reaches: 62 −
        // 61 leaves one second and no callback yet.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        assertEquals("00:00:01", timer.getText().toString());
        assertEquals(0, calls[0]);
        // Five more seconds overshoot zero by four, yet the text stops at zero and the listener
        // has run only once.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals("00:00:00", timer.getText().toString());
        assertEquals(1, calls[0]);
    }

    @Test
    public void labelsKeepExactlyOneSelected() {
        LabelsView labels = new LabelsView(RuntimeEnvironment.getApplication(), null);
        final List<String> changes = new ArrayList<>();
        labels.setOnLabelSelectChangeListener(new LabelsView.OnLabelSelectChangeListener() {
            @Override
            public void onLabelSelectChange(TextView label, Object data, boolean isSelect, int position) {
                changes.add(data + ":" + isSelect);
            }
        });
        labels.setLabels(Arrays.asList("红", "蓝", "绿"), new LabelsView.LabelTextProvider<String>() {
            @Override
            public CharSequence getLabelText(TextView label, int position, String data) {
                return data;
            }
        });
        // setLabels selects the first label itself and fires no change event, as the two-entry
        // check below confirms.
        assertEquals(Arrays.asList("红"), labels.getSelectLabelDatas());

        labels.getChildAt(2).performClick();
        assertEquals(Arrays.asList("绿"), labels.getSelectLabelDatas());
        // The old label's deselection is reported before the new one's selection.
        assertEquals(Arrays.asList("红:false", "绿:true"), changes);
        assertTrue(labels.getChildAt(2).isSelected());
        assertFalse(labels.getChildAt(0).isSelected());

        // Clicking the selected label keeps it selected and fires nothing, so one label always
        // stays selected.
        labels.getChildAt(2).performClick();
        assertEquals(Arrays.asList("绿"), labels.getSelectLabelDatas());
        assertEquals(2, changes.size());
    }
}
