/*
 * Picker with two wheels over the same string array, each wheel with its own adapter. Each wheel's
 * change listener records its old and new index, and clickOk reports all four to the
 * OnWheelSelectListener and dismisses. The wheels move independently, and any relation between the
 * two indexes is left to the listener.
 */
package com.evmelio.libraries.widget.dialog;

import android.content.Context;
import android.content.DialogInterface;

import com.evmelio.libraries.R;
import com.evmelio.libraries.widget.wheel.OnWheelChangedListener;
import com.evmelio.libraries.widget.wheel.WheelView;
import com.evmelio.libraries.widget.wheel.adapters.ArrayWheelAdapter;
import com.evmelio.libraries.widget.wheel.adapters.WheelViewAdapter;

public class RangeSelectWheelDialog extends BaseSelectWheelDialog {

	OnWheelSelectListener onWheelSelectListener;

	WheelView wheel1;
	WheelView wheel2;
	WheelViewAdapter adapter1;
	WheelViewAdapter adapter2;
	/**
	 * These are set to -1 after the base constructor's init call because of field initialization
	 * order; setData then sets the new indexes, and the old ones stay -1 until the user moves that
	 * wheel.
	 */
	int newIndex1 = -1; // 标记点击确认的时候wheel1的index
	int oldIndex1 = -1;// wheel1变化前的index
	int newIndex2 = -1; // 标记点击确认的时候wheel2的index
	int oldIndex2 = -1;// wheel2变化前的index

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

	public RangeSelectWheelDialog(Context context) {
		super(context);
	}

	public RangeSelectWheelDialog(Context context, boolean cancelable,
			DialogInterface.OnCancelListener cancelListener) {
		super(context, cancelable, cancelListener);
	}

	public RangeSelectWheelDialog(Context context, int theme) {
		super(context, theme);
	}

	@Override
	public void init(Context context) {
		// Uses the same two-wheel layout as DoubleSelectWheelDialog and must come before
		// super.init so that the base finds the title and buttons.
		setContentView(R.layout.double_select_wheel);
		wheel1 = (WheelView) findViewById(R.id.wheel1);
		wheel1.addChangingListener(new OnWheelChangedListener() {
			@Override
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				newIndex1 = newValue;
				oldIndex1 = oldValue;
			}
		});
		wheel2 = (WheelView) findViewById(R.id.wheel2);
		wheel2.addChangingListener(new OnWheelChangedListener() {
			@Override
			public void onChanged(WheelView wheel, int oldValue, int newValue) {
				newIndex2 = newValue;
				oldIndex2 = oldValue;
			}
		});
		super.init(context);
	}

	/**
	 * 传入dialog两个wheel的数据
	 * 
	 * @param arrays
	 *            wheel的数据
	 * @param index1
	 *            点中index
	 * @param index2
	 *            点中index
	 * @param onWheelSelectListener
	 *            监听事件
	 */
	public void setData(String[] arrays, int index1, int index2,
			OnWheelSelectListener onWheelSelectListener) {
		// Null data leaves the dialog unchanged and the listener unset.
		if (arrays != null) {
			this.onWheelSelectListener = onWheelSelectListener;
			adapter1 = new ArrayWheelAdapter<String>(context, arrays);
			wheel1.setViewAdapter(adapter1);
			newIndex1 = index1;
			wheel1.setCurrentItem(index1);// 设置点中index
			adapter2 = new ArrayWheelAdapter<String>(context, arrays);
			wheel2.setViewAdapter(adapter2);
			newIndex2 = index2;
			wheel2.setCurrentItem(index2);// 设置点中index
		}
	}

	@Override
	public void clickOk() {
		// A non-null listener must have been supplied through setData before OK is pressed.
		onWheelSelectListener.onSelect(oldIndex1, newIndex1, oldIndex2,
				newIndex2);
		dismiss();
	}
}
