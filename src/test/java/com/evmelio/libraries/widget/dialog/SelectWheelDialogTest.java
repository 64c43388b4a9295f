/*
 * Drives the wheel dialogs through their own views: each test opens a dialog, takes it from
 * ShadowDialog, turns wheels with setCurrentItem, clicks OK or cancel, and checks what reached the
 * callback. The single-choice and range dialogs report through DialogTools_Expand recorders into
 * result. DoubleSelectWheelDialog reports four indexes to its own listener, and it asks a second
 * listener for the right wheel's items whenever the left wheel moves.
 */
package com.evmelio.libraries.widget.dialog;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.app.Dialog;
import android.widget.TextView;

import com.evmelio.libraries.R;
import com.evmelio.libraries.utils.DialogToastUtils;
import com.evmelio.libraries.widget.wheel.WheelView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class SelectWheelDialogTest {
    /**
     * These are the items of every wheel in these tests; index i stands for HEIGHTS[i].
     */
    private static final String[] HEIGHTS = {"150", "160", "170", "180", "190"};

    private Activity activity;
    /**
     * Holds the array handed to the last recorder. Null means no answer, which is why range()
     * clears it before each dialog.
     */
    private Object[] result;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    /**
     * T is the element type the dialog reports: Integer indexes for single choice, and Strings for
     * range.
     */
    private <T> DialogTools_Expand<T> recorder() {
        return new DialogTools_Expand<T>() {
            @Override
            public void result(T[] values) {
                result = values;
            }
        };
    }

    private static WheelView wheel(Dialog dialog, int id) {
        return (WheelView) dialog.findViewById(id);
    }

    private static void pressOk(Dialog dialog) {
        dialog.findViewById(R.id.dialog_button_ok).performClick();
    }

    @Test
    public void singleChoiceReturnsTheTurnedToIndexOrElseTheStartingOne() {
        DialogToastUtils.showSingleChoiceDialog(activity, R.string.calendar_morning,
                this.<Integer>recorder(), HEIGHTS, 2);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("上午", ((TextView) dialog.findViewById(R.id.title)).getText().toString());
        // The wheel opens on the starting index passed to the dialog.
        assertEquals(2, wheel(dialog, R.id.wheel).getCurrentItem());
        wheel(dialog, R.id.wheel).setCurrentItem(4);
        pressOk(dialog);
        // The turned-to index comes back as a one-element array, and OK also dismisses the dialog.
        assertArrayEquals(new Integer[]{4}, result);
        assertFalse(dialog.isShowing());

        // never turned, starting on the first item
        result = null;
        DialogToastUtils.showSingleChoiceDialog(activity, -1, this.<Integer>recorder(), HEIGHTS, 0);
        pressOk(ShadowDialog.getLatestDialog());
        // A wheel that was never turned reports its starting index.
        assertArrayEquals(new Integer[]{0}, result);
    }

    @Test
    public void cancelClosesWithoutAnswer() {
        DialogToastUtils.showSingleChoiceDialog(activity, -1, this.<Integer>recorder(), HEIGHTS, 1);
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.dialog_button_cancel).performClick();
        assertFalse(dialog.isShowing());
        // Cancel dismisses the dialog without calling the recorder.
        assertNull(result);
    }

    private Dialog range(int valueType, int left, int right) {
        result = null;
        // Both wheels start on index 0. The string resource is the message toasted when the order
        // rule refuses the pair.
        DialogToastUtils.showRangeDialog(activity, -1, 0, 0, HEIGHTS, valueType, R.string.calendar_yesterday,
                this.<String>recorder());
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The wheels are turned after the dialog is shown, and OK reads whatever they hold at that
        // moment.
        wheel(dialog, R.id.wheel1).setCurrentItem(left);
        wheel(dialog, R.id.wheel2).setCurrentItem(right);
        pressOk(dialog);
        return dialog;
    }

    @Test
    public void rangeReturnsBothEndsUnlessTheOrderRuleRefusesThem() {
        range(2, 1, 3);
        // The answer is left text, left index, right text, right index, all as strings: indexes 1
        // and 3 give 160, 1, 180, 3.
        assertArrayEquals(new String[]{"160", "1", "180", "3"}, result);

        // type 2: the end may not come before the start
        range(2, 3, 1);
        assertNull(result);
        // A refused pair never reaches the recorder; only the message resource appears, as a
        // toast.
        assertEquals("昨天", ShadowToast.getTextOfLatestToast());

        // type 1: a 0 on either side ("any") is exempt from the order rule
        range(1, 3, 0);
        assertArrayEquals(new String[]{"180", "3", "150", "0"}, result);
        range(1, 3, 2);
        // Neither side is 0 here, so 3 followed by 2 is refused.
        assertNull(result);

        // other types check nothing
        range(0, 4, 1);
        assertArrayEquals(new String[]{"190", "4", "160", "1"}, result);
    }

    private static ArrayList<String> list(String... items) {
        return new ArrayList<String>(Arrays.asList(items));
    }

    @Test
    public void doubleFillsTheSecondWheelFromTheFirstAndReturnsBothIndexes() {
        // Indexes line up with the province list: 不限 has an empty list, 广东 has four cities and 浙江
        // has one.
        final ArrayList<ArrayList<String>> cities = new ArrayList<ArrayList<String>>();
        cities.add(list());
        cities.add(list("广州", "深圳", "珠海", "佛山"));
        cities.add(list("杭州"));
        final int[] answer = new int[4];
        DoubleSelectWheelDialog dialog = new DoubleSelectWheelDialog(activity, R.style.WheelDialog);
        // The left wheel starts on 广东 (index 1), and the right wheel starts on index 3 of the list
        // shown for it.
        dialog.setData(true, list("不限", "广东", "浙江"), 1, 3, new DoubleSelectWheelDialog.OnWheelSelectListener() {
            @Override
            public void onSelect(int leftOld, int leftNew, int rightOld, int rightNew) {
                answer[0] = leftOld;
                answer[1] = leftNew;
                answer[2] = rightOld;
                answer[3] = rightNew;
            }
        }, new DoubleSelectWheelDialog.OnFirstWheelChangedListener() {
            @Override
            public ArrayList<String> onGetSecondWheelData(int firstIndex) {
                // The dialog calls this with the left wheel's index and builds the right wheel
                // from the list it returns.
                return cities.get(firstIndex);
            }
        });
        dialog.show();
        WheelView right = wheel(dialog, R.id.wheel2);
        // "不限" heads the second list, so index 3 is 珠海
        assertEquals(5, right.getViewAdapter().getItemsCount());
        assertEquals("珠海", right.getViewAdapter().getItemText(right.getCurrentItem()));
        assertEquals(4, cities.get(1).size()); // the caller's list is left as it was

        // a province whose list is too short for the right index puts the right wheel back on 0
        wheel(dialog, R.id.wheel1).setCurrentItem(2);
        // 浙江's list gives 不限 and 杭州. Index 3 is out of that range, so the right wheel resets to 0.
        assertEquals(2, right.getViewAdapter().getItemsCount());
        assertEquals(0, right.getCurrentItem());

        // "any" on the left leaves only "any" on the right
        wheel(dialog, R.id.wheel1).setCurrentItem(0);
        // An empty list leaves only the 不限 entry that the dialog adds itself.
        assertEquals(1, right.getViewAdapter().getItemsCount());
        assertEquals("不限", right.getViewAdapter().getItemText(0));

        wheel(dialog, R.id.wheel1).setCurrentItem(1);
        right.setCurrentItem(2);
        pressOk(dialog);
        // The old values here are each wheel's index before its last turn (left 0 to 1, right 0 to
        // 2), not the starting 1 and 3.
        assertArrayEquals(new int[]{0, 1, 0, 2}, answer);
        assertFalse(dialog.isShowing());
    }
}
