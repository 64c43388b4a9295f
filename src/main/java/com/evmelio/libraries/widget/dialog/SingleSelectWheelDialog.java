/*
 * Single-wheel picker over a string array: the wheel's change listener records the previous and
 * current index, and the OK button passes both to the OnWheelSelectListener and closes the dialog.
 */
package com.evmelio.libraries.widget.dialog;

import android.content.Context;
import android.content.DialogInterface;

import com.evmelio.libraries.R;
import com.evmelio.libraries.widget.wheel.OnWheelChangedListener;
import com.evmelio.libraries.widget.wheel.WheelView;
import com.evmelio.libraries.widget.wheel.adapters.ArrayWheelAdapter;
import com.evmelio.libraries.widget.wheel.adapters.WheelViewAdapter;

public class SingleSelectWheelDialog extends BaseSelectWheelDialog {

	OnWheelSelectListener onWheelSelectListener;
	WheelView wheel;
	WheelViewAdapter adapter;
	/**
	 * Assigned -1 after the base constructor has already run init; setData then sets newIndex, and
	 * oldIndex stays -1 until the wheel is moved.
	 */
	int newIndex = -1; // 标记点击确认的时候wheel的index
	int oldIndex = -1;// wheel变化前的index

	public interface OnWheelSelectListener {
		/**
		 * @param leftoldIndex
		 *            wheel变化前的Index
		 * @param leftnewIndex
		 *            wheel被点中的Index
		 */
		public void onSelect(int leftoldIndex, int leftnewIndex);
	}

	public SingleSelectWheelDialog(Context context) {
		super(context);
	}

	public SingleSelectWheelDialog(Context context, boolean cancelable,
			DialogInterface.OnCancelListener cancelListener) {
		super(context, cancelable, cancelListener);
	}

	public SingleSelectWheelDialog(Context context, int theme) {
		super(context, theme);
	}

	@Override
	public void init(Context context) {
		// The layout must be set before super.init looks up the title and buttons in it.
		setContentView(R.layout.single_select_wheel);
		wheel = (WheelView) findViewById(R.id.wheel);
		wheel.addChangingListener(new OnWheelChangedListener() {
			@Override
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				newIndex = newValue;
				oldIndex = oldValue;
			}
		});
		super.init(context);
	}

	/**
	 * 传入dialog第一个wheel的数据
	 * 
	 * @param arrays
	 *            wheel的数据
	 * @param index
	 *            点中index
	 * @param onWheelSelectListener
	 *            监听事件
	 */
	public void setData(String[] arrays, int index,
			OnWheelSelectListener onWheelSelectListener) {
		// A null array is ignored, and the listener is then never set.
		if (arrays != null) {
			this.onWheelSelectListener = onWheelSelectListener;
			adapter = new ArrayWheelAdapter<String>(context, arrays);
			wheel.setViewAdapter(adapter);
			newIndex = index;
			wheel.setCurrentItem(index);// 设置点中index
		}
	}

	@Override
	public void clickOk() {
		// With no scrolling after setData, this reports (-1, index).
		onWheelSelectListener.onSelect(oldIndex, newIndex);
		dismiss();
	}
}
