/*
 * Shows simple UI feedback: an alert with one confirm button, short toasts or long centered
 * toasts, and wheel dialogs for picking one item or a range. The toast methods post to the main
 * looper, so they can be called from any thread. The dialog methods build and show their dialogs
 * right away. Wheel selections go back through a DialogTools_Expand callback as an array.
 */
package com.evmelio.libraries.utils;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.Toast;

import com.evmelio.libraries.R;
import com.evmelio.libraries.widget.dialog.DialogTools_Expand;
import com.evmelio.libraries.widget.dialog.RangeSelectWheelDialog;
import com.evmelio.libraries.widget.dialog.SingleSelectWheelDialog;

public class DialogToastUtils {

	/**
	 * The dialog is built and shown on the calling thread; unlike the toasts, it is not posted to
	 * the main looper.
	 */
	public static void showMessage(Context context,String msg){
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setMessage(msg);
		builder.setPositiveButton(R.string.text_confrim, new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		
		builder.create().show();
	}
	public static void showToast(final Context context, final String text) {
		// Null or empty text shows nothing.
		if (!TextUtils.isEmpty(text)) {
			new Handler(Looper.getMainLooper()).post(new Runnable(){
                @Override
                public void  run(){
					Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
                }
            });
		}
	}
	/**
	 * There is no empty check here, and the resource string is looked up inside the posted
	 * Runnable, on the main thread.
	 */
	public static void showToast(final Context context, final int textId) {

            new Handler(Looper.getMainLooper()).post(new Runnable(){
                @Override
                public void  run(){
					Toast.makeText(context, context.getString(textId), Toast.LENGTH_SHORT).show();
                }
            });

	}

	public static void showToastCenter(final Context context, final String text) {
		if (!TextUtils.isEmpty(text)) {
			new Handler(Looper.getMainLooper()).post(new Runnable(){
				@Override
				public void  run(){
					Toast toast = Toast.makeText(context, text, Toast.LENGTH_LONG);
					toast.setGravity(Gravity.CENTER, 0, 0);
					toast.show();
				}
			});

		}
	}
	
	public static void showSingleChoiceDialog(Context context, int titleResId, final DialogTools_Expand<Integer> expand, String[] arrays, int defaultIndex){
		SingleSelectWheelDialog dialog = new SingleSelectWheelDialog(context, R.style.WheelDialog);
		// A title id of -1 leaves the dialog without a title.
		if(titleResId != -1)
			dialog.setTitle(context.getString(titleResId));
		dialog.setData(arrays, defaultIndex, new SingleSelectWheelDialog.OnWheelSelectListener() {
			
			@Override
			public void onSelect(int oldIndex, int newIndex) {
				// The previous index is dropped, and the callback gets a one-element array holding
				// the new index.
				expand.result(new Integer[]{newIndex});
			}
		});
		dialog.show();
	}
	
	public static void showRangeDialog(final Context context, int titleResId, int defaultLeftIndex, int defaultRightIndex, final String[] nameArray, final int valueType, final int errorContent, final DialogTools_Expand<String> expand){
		RangeSelectWheelDialog dialog = new RangeSelectWheelDialog(context, R.style.WheelDialog);
		dialog.setData(nameArray,
				defaultLeftIndex, defaultRightIndex, new RangeSelectWheelDialog.OnWheelSelectListener() {
			
			// The result array holds name, index, name, index for the left and right wheels.
			// valueType 1 rejects a pick only when both sides are non-zero and right is less than
			// left, so left 3 with right 0 passes as {nameArray[3], "3", nameArray[0], "0"}.
			// valueType 2 rejects any right less than left: left 3 with right 2 shows the
			// errorContent string resource as a toast and never calls the callback.
			@Override
			public void onSelect(int oldfirstIndex, int firstIndex, int oldSecondValue, int secondIndex) {
				// valueType 1：两侧都不为0时右侧不能小于左侧；2：右侧不能小于左侧；其他不校验
				if(valueType == 1){
					if(firstIndex != 0 && secondIndex != 0 && secondIndex < firstIndex){
						Toast.makeText(context, errorContent, Toast.LENGTH_LONG).show();
					}else
						expand.result(new String[]{nameArray[firstIndex], String.valueOf(firstIndex), nameArray[secondIndex], String.valueOf(secondIndex)});
				}else if(valueType == 2){
					if(secondIndex < firstIndex){
						Toast.makeText(context, errorContent, Toast.LENGTH_LONG).show();
					}else
						expand.result(new String[]{nameArray[firstIndex], String.valueOf(firstIndex), nameArray[secondIndex], String.valueOf(secondIndex)});
				}else{
					expand.result(new String[]{nameArray[firstIndex], String.valueOf(firstIndex), nameArray[secondIndex], String.valueOf(secondIndex)});
				}
			}
		});
		if(titleResId != -1)
			dialog.setTitle(context.getString(titleResId));
		dialog.show();
		
	}
	
}
