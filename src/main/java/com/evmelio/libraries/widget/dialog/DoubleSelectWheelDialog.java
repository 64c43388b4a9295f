/*
 * Two-wheel cascading picker: whenever the first wheel moves, the second wheel's items are fetched
 * from an OnFirstWheelChangedListener, optionally with a "不限" entry added at index 0. Change
 * listeners keep the old and new index of each wheel in fields, and clickOk passes these four
 * values to the OnWheelSelectListener and dismisses. setData fills the wheels and installs both
 * listeners, and it must run before OK is pressed.
 */
package com.evmelio.libraries.widget.dialog;

import android.content.Context;
import android.content.DialogInterface;

import com.evmelio.libraries.R;
import com.evmelio.libraries.log.GLog;
import com.evmelio.libraries.widget.wheel.OnWheelChangedListener;
import com.evmelio.libraries.widget.wheel.WheelView;
import com.evmelio.libraries.widget.wheel.adapters.ArrayWheelAdapter;
import com.evmelio.libraries.widget.wheel.adapters.WheelViewAdapter;

import java.util.ArrayList;

public class DoubleSelectWheelDialog extends BaseSelectWheelDialog {
	public static String TAG = DoubleSelectWheelDialog.class.getName();

	OnWheelSelectListener onWheelSelectListener;
	OnFirstWheelChangedListener onFirstWheelChangedListener;

	WheelView wheel1;
	WheelView wheel2;
	WheelViewAdapter adapter1;
	WheelViewAdapter adapter2;
	/**
	 * These -1 values are assigned after the base constructor has run init, so they are the values
	 * setData starts from, and the old indexes stay -1 until a wheel actually changes.
	 */
	int newIndex1 = -1; // 标记点击确认的时候wheel1的index
	int oldIndex1 = -1;// wheel1变化前的index
	int newIndex2 = -1; // 标记点击确认的时候wheel2的index
	int oldIndex2 = -1;// wheel2变化前的index
	/**
	 * When true, wheel2 index 0 is the "不限" entry and provider item i sits at index i + 1.
	 */
	boolean isAddNotLimited = true; // 第二列wheel是否可以出现“不限”

	public interface OnWheelSelectListener {
		/**
		 * @param leftoldIndex
		 *            wheel1变化前的Index
		 * @param leftnewIndex
		 *            wheel1被点中的Index
		 * @param rightoldIndex
		 *            wheel2变化前的Index
		 * @param rightnewIndex
		 *            wheel2被点中的Index
		 */
		public void onSelect(int leftoldIndex, int leftnewIndex,
				int rightoldIndex, int rightnewIndex);
	}

	public interface OnFirstWheelChangedListener {
		/**
		 * 通过根据一级数据的newIndex返回二级数据的List
		 */
		public ArrayList<String> onGetSecondWheelData(int firstIndex);
	}

	public DoubleSelectWheelDialog(Context context) {
		super(context);
	}

	public DoubleSelectWheelDialog(Context context, boolean cancelable,
			DialogInterface.OnCancelListener cancelListener) {
		super(context, cancelable, cancelListener);
	}

	public DoubleSelectWheelDialog(Context context, int theme) {
		super(context, theme);
	}

	@Override
	public void init(Context context) {
		setContentView(R.layout.double_select_wheel);
		wheel1 = (WheelView) findViewById(R.id.wheel1);
		wheel1.addChangingListener(new OnWheelChangedListener() {
			@Override
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				GLog.d(TAG, "+++++++++++++++oldValue = " + oldValue
						+ "newValue = " + newValue);
				newIndex1 = newValue;
				oldIndex1 = oldValue;
				// Left index 0 with the extra entry skips the provider: wheel2 gets a one-item
				// list, and its index and selection both become 0.
				if (newValue == 0 && isAddNotLimited) { // 如果左边的wheel点中了“不限“，则右边wheel自动选中”不限“
					ArrayList<String> rightArrays = new ArrayList<String>();
					rightArrays.add("不限");
					adapter2 = new ArrayWheelAdapter<String>(
							DoubleSelectWheelDialog.this.context, rightArrays);
					wheel2.setViewAdapter(adapter2);
					newIndex2 = newValue;
					wheel2.setCurrentItem(newValue); // 设置点中index
				} else {
					ArrayList<String> secondArrays = onFirstWheelChangedListener
							.onGetSecondWheelData(newValue);
					if (secondArrays == null) {
						secondArrays = new ArrayList<String>();
					}
					// Copying leaves the provider's list unchanged when the extra entry is
					// inserted at its front.
					ArrayList<String> secondCopyArrays = new ArrayList<String>(
							secondArrays); // 复制一份，不改动原来的
					if (isAddNotLimited) { // 如果需要添加不限
						secondCopyArrays.add(0, "不限");
					}
					adapter2 = new ArrayWheelAdapter<String>(
							DoubleSelectWheelDialog.this.context,
							secondCopyArrays);
					wheel2.setViewAdapter(adapter2);
					// The right-hand choice is kept across left changes while it is still in
					// range, otherwise it falls back to 0; for example, index 5 against 3 provider
					// items plus "不限" (4 entries) becomes 0.
					if (newIndex2 < 0 || newIndex2 >= adapter2.getItemsCount()) {
						newIndex2 = 0;
					}
					wheel2.setCurrentItem(newIndex2);
					// Pins wheel2's minimum height to its current measured height so that a
					// shorter new list does not shrink it.
					wheel2.setMinimumHeight(wheel2.getMeasuredHeight());
				}
			}
		});
		wheel2 = (WheelView) findViewById(R.id.wheel2);
		wheel2.addChangingListener(new OnWheelChangedListener() {
			@Override
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				GLog.d(TAG, "+++++++++++++++oldValue = " + oldValue
						+ "newValue = " + newValue);
				newIndex2 = newValue;
				oldIndex2 = oldValue;
			}
		});
		// Called last because the base init looks up the title and buttons, which exist only after
		// setContentView above.
		super.init(context);
	}

	/**
	 * 传入dialog第一个wheel的数据
	 * 
	 * @param isAddNotLimited
	 *            右边wheel是否添加“不限”
	 * @param leftarrays
	 *            左边wheel的数据
	 * @param leftindex
	 *            左边的wheel点中Index
	 * @param rightindex
	 *            右边的wheel点中Index
	 * @param onWheelSelectListener
	 *            监听事件
	 * @param onFirstWheelChangedListener
	 *            提供右边wheel数据的监听
	 */
	public void setData(boolean isAddNotLimited, ArrayList<String> leftarrays,
			int leftindex, int rightindex,
			OnWheelSelectListener onWheelSelectListener,
			OnFirstWheelChangedListener onFirstWheelChangedListener) {
		// A null left list leaves the dialog untouched, including both listeners.
		if (leftarrays != null) {
			this.onWheelSelectListener = onWheelSelectListener;
			this.onFirstWheelChangedListener = onFirstWheelChangedListener;
			adapter1 = new ArrayWheelAdapter<String>(context, leftarrays);
			wheel1.setViewAdapter(adapter1);
			this.isAddNotLimited = isAddNotLimited;
			newIndex1 = leftindex;
			newIndex2 = rightindex;
			wheel1.setCurrentItem(leftindex);// 初始化选中index
			// A negative left index leaves wheel2 with no adapter; otherwise its items are built
			// as in the wheel1 handler, but rightindex is used without range clamping.
			if (leftindex >= 0) {
				ArrayList<String> secondArrays = this.onFirstWheelChangedListener
						.onGetSecondWheelData(leftindex);
				if (secondArrays == null) {
					secondArrays = new ArrayList<String>();
				}
				ArrayList<String> secondCopyArrays = new ArrayList<String>(
						secondArrays); // 复制一份，不改动原来的
				if (isAddNotLimited) { // 如果需要添加不限
					secondCopyArrays.add(0, "不限");
				}
				adapter2 = new ArrayWheelAdapter<String>(context,
						secondCopyArrays);
				wheel2.setViewAdapter(adapter2);
				wheel2.setCurrentItem(newIndex2);// 初始化设置点中index
			}
		}
	}

	@Override
	public void clickOk() {
		// Requires an earlier setData with a non-null listener; before any scrolling, the old
		// indexes are -1 and the new ones equal the indexes given to setData.
		onWheelSelectListener.onSelect(oldIndex1, newIndex1, oldIndex2,
				newIndex2);
		dismiss();
	}
}
