/*
 * Exercises WheelView under Robolectric: which setCurrentItem calls notify listeners, how a
 * vertical drag picks and clamps the item, and ArrayWheelAdapter's text lookups. The changing
 * listener installed in setUp records every reported change as "old->new" in changes, and each
 * test compares that list with the exact sequence it expects.
 */
package com.evmelio.libraries.widget.wheel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;
import android.os.SystemClock;
import android.view.MotionEvent;

import com.evmelio.libraries.widget.wheel.adapters.ArrayWheelAdapter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class WheelViewTest {
    private Application context;
    private WheelView wheel;
    /**
     * A fresh list for each test, because JUnit makes a new instance each time.
     */
    private final List<String> changes = new ArrayList<String>();

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        wheel = new WheelView(context);
        wheel.addChangingListener(new OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView w, int oldValue, int newValue) {
                changes.add(oldValue + "->" + newValue);
            }
        });
    }

    @Test
    public void listenersHearOnlyRealIndexChanges() {
        // With no adapter there are no items, so the call changes nothing and notifies no one.
        wheel.setCurrentItem(2); // no adapter yet: nothing to move to
        wheel.setViewAdapter(new ArrayWheelAdapter<String>(context, new String[]{"a", "b", "c", "d", "e"}));
        wheel.setCurrentItem(0); // already there
        wheel.setCurrentItem(3);
        wheel.setCurrentItem(3);
        // 5 and -1 fall outside 0..4 and are ignored rather than clamped, which is why the next
        // change reads 3->1.
        wheel.setCurrentItem(5); // past the last item
        wheel.setCurrentItem(-1);
        wheel.setCurrentItem(1);

        assertEquals(Arrays.asList("0->3", "3->1"), changes);
        assertEquals(1, wheel.getCurrentItem());
    }

    @Test
    public void dragTurnsTheWheelToTheItemInTheMiddle() {
        wheel.setViewAdapter(new ArrayWheelAdapter<String>(context, new String[]{"a", "b", "c", "d", "e"}));
        // This is the item height the test assumes: 40 dp converted to pixels by the screen
        // density.
        float itemHeight = 40 * context.getResources().getDisplayMetrics().density;
        long t = SystemClock.uptimeMillis();
        touch(t, MotionEvent.ACTION_DOWN, 500);
        // slowly upwards by two items: later items come to the middle
        touch(t + 1000, MotionEvent.ACTION_MOVE, 500 - itemHeight);
        // One second between events keeps the drag slow, so release does not fling past the item
        // in the middle.
        touch(t + 2000, MotionEvent.ACTION_MOVE, 500 - 2 * itemHeight);
        touch(t + 3000, MotionEvent.ACTION_UP, 500 - 2 * itemHeight);
        // Two item heights up moves two items, and the listener hears each crossing separately,
        // 0->1 then 1->2.
        assertEquals(2, wheel.getCurrentItem());

        // dragging far down stops at the first item
        touch(t + 4000, MotionEvent.ACTION_DOWN, 100);
        // Ten items down from index 2 would aim at -8. The wheel stops at 0 and reports one
        // change, 2->0.
        touch(t + 5000, MotionEvent.ACTION_MOVE, 100 + 10 * itemHeight);
        touch(t + 6000, MotionEvent.ACTION_UP, 100 + 10 * itemHeight);
        assertEquals(0, wheel.getCurrentItem());
        assertEquals(Arrays.asList("0->1", "1->2", "2->0"), changes);
    }

    private void touch(long time, int action, float y) {
        // Only y varies, and x stays at 50. The event comes from MotionEvent's pool, so it is
        // recycled once dispatched.
        MotionEvent event = MotionEvent.obtain(time, time, action, 50, y, 0);
        wheel.dispatchTouchEvent(event);
        event.recycle();
    }

    @Test
    public void arrayAdapterGivesEachItemsTextAndNullOutside() {
        ArrayWheelAdapter<Object> ages = new ArrayWheelAdapter<Object>(context, new Object[]{18, 19, 20});
        assertEquals(3, ages.getItemsCount());
        // Non-string items are usable; the text of 19 reads "19".
        assertEquals("19", ages.getItemText(1).toString());
        // Indexes outside 0..2 give null rather than an exception.
        assertNull(ages.getItemText(3));
        assertNull(ages.getItemText(-1));

        ArrayWheelAdapter<String> cities = new ArrayWheelAdapter<String>(context,
                new ArrayList<String>(Arrays.asList("不限", "广州")));
        assertEquals(2, cities.getItemsCount());
        assertEquals("广州", cities.getItemText(1));
    }
}
