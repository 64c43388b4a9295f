// Stand-in for BaseRecyclerViewAdapterHelper 2.x (com.chad.library.adapter.base.loadmore.SimpleLoadMoreView), which
// is not served here: a centred line of text saying a page is loading, that it failed, or that there is no more data.
package com.chad.library.adapter.base.loadmore;

import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseViewHolder;

public class SimpleLoadMoreView extends LoadMoreView {

    @Override
    public View createView(ViewGroup parent) {
        // Builds a padded TextView in code, while the library's SimpleLoadMoreView inflates the
        // library's own row layout, whose loading state also shows a progress spinner.
        TextView view = new TextView(parent.getContext());
        int pad = (int) (12 * parent.getResources().getDisplayMetrics().density);
        view.setPadding(pad, pad, pad, pad);
        view.setGravity(Gravity.CENTER);
        view.setTextColor(0xFF666666);
        view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        return view;
    }

    @Override
    public void convert(BaseViewHolder holder) {
        TextView view = (TextView) holder.itemView;
        switch (getLoadMoreStatus()) {
            case STATUS_LOADING:
                view.setText("正在加载中...");
                view.setVisibility(View.VISIBLE);
                break;
            case STATUS_FAIL:
                view.setText("加载失败，点击重试");
                view.setVisibility(View.VISIBLE);
                break;
            case STATUS_END:
                view.setText("没有更多数据");
                view.setVisibility(View.VISIBLE);
                break;
            default:
                view.setText("");
                view.setVisibility(View.INVISIBLE);
                break;
        }
    }
}
