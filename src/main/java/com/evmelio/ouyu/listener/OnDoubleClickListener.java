/*
 * Tells a single tap from a double tap by counting presses: the first press arms a delayed check,
 * and a second press within 200 ms fires onDoubleClick instead of onClick.
 */
package com.evmelio.ouyu.listener;

import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;

/**
 * ================================================
 * 描    述：双击监听器
 * ================================================
 */
public abstract class OnDoubleClickListener implements View.OnTouchListener {
    /**
     * Presses since the last reset; both the second press and the delayed check set it back to 0.
     */
    private volatile int count = 0;// 连击数
    private final int HANDLER_ON_CLICK = 1; // 单击消息标识

    @Override
    public boolean onTouch(final View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            count++;
            // The first press builds a Handler on the touch thread's looper and posts the 200 ms
            // check; presses at 0 and 150 ms give one double tap, presses at 0 and 250 ms give two
            // single clicks.
            if (count == 1) {
                //选择handler发延时消息(规定时间内不再点击，则算单击)
                Handler handler = new Handler(){
                    @Override
                    public void handleMessage(Message msg) {
                        super.handleMessage(msg);
                        switch (msg.what) {
                            case HANDLER_ON_CLICK:   //单击
                                // After a double tap count is already 0, so the pending check does
                                // nothing.
                                if (count == 1) {
                                    count = 0;
                                    onClick(v);
                                }
                                break;
                        }

                    }
                };

                Message m = Message.obtain(handler);
                m.what = HANDLER_ON_CLICK;
                handler.sendMessageDelayed(m, 200); //延迟200毫秒发送单击消息
            } else if (count == 2) {   //双击
                count = 0;
                onDoubleClick(v);
                return true;   //只执行 onDoubleClick
            }
        }
        // Only the second press consumes the event; otherwise the view's other handling still
        // runs.
        return false;   //两种监听都执行
    }

    public abstract void onClick(View v);

    public abstract void onDoubleClick(View v);
}
