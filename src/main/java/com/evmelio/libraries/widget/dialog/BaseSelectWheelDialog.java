/*
 * Base for the wheel-picker dialogs: each constructor calls init, which subclasses override to set
 * their layout and wheels before calling super.init to bind the shared title and buttons. The
 * cancel button only dismisses, while the OK button calls clickOk, which each subclass implements
 * to report indexes and dismiss.
 */
package com.evmelio.libraries.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.evmelio.libraries.R;

public abstract class BaseSelectWheelDialog extends Dialog {
	Context context;
	TextView titleView;
	Button leftButton;
	Button rightButton;
	String title;

	public BaseSelectWheelDialog(Context context, int theme) {
		super(context, theme);
		this.init(context);
	}

	public BaseSelectWheelDialog(Context context) {
		super(context);
		this.init(context);
	}

	public BaseSelectWheelDialog(Context context, boolean cancelable,
			DialogInterface.OnCancelListener cancelListener) {
		super(context, cancelable, cancelListener);
		this.init(context);
	}

	/**
	 * The title is kept in the field even when the layout has no R.id.title view, in which case
	 * only the field changes.
	 */
	public void setTitle(String title) {
		this.title = title;
		if (titleView != null) {
			titleView.setText(title);
		}
	}

	/**
	 * This runs inside the constructor, before subclass field initializers, so subclass fields
	 * with initial values are set back to them after init returns.
	 */
	public void init(Context context) {
		this.context = context;
		titleView = (TextView) this.findViewById(R.id.title);
		leftButton = (Button) findViewById(R.id.dialog_button_cancel);
		rightButton = (Button) findViewById(R.id.dialog_button_ok);
		if (leftButton != null) {
			leftButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (isShowing()) {
						dismiss();
					}
				}
			});
		}
		if (rightButton != null) {
			rightButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					clickOk();
				}
			});
		}
		setCanceledOnTouchOutside(false);
		setCancelable(true);
		// The last call decides, so touching outside the dialog cancels it.
		setCanceledOnTouchOutside(true);
	}

	public abstract void clickOk();
}
