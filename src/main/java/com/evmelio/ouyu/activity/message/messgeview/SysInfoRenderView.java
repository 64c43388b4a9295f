/*
 * Inflates the reminder-message row layout as this view and shows a message string in its
 * timestamp text view; create it through inflater, then call setReminMessage.
 */
package com.evmelio.ouyu.activity.message.messgeview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evmelio.ouyu.R;

/**
 * 系统提醒消息
 */
public class SysInfoRenderView extends LinearLayout {

    private TextView time_title;

    public SysInfoRenderView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public static SysInfoRenderView inflater(Context context, ViewGroup viewGroup) {
        // The cast holds only if the root of item_remind_message is this class; passing false
        // leaves attaching the row to the caller.
        return (SysInfoRenderView) LayoutInflater.from(context).inflate(R.layout.item_remind_message, viewGroup, false);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        // time_title stays null until inflation finishes, so setReminMessage must not be called
        // before this runs.
        time_title = (TextView) findViewById(R.id.timestamp);
    }

    public void setReminMessage(String message) {
        time_title.setText(message);

    }
}
