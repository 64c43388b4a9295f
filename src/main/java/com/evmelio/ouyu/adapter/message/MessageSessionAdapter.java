/*
 * Passes a RecentInfo list and a row layout id to BaseQuickAdapter, which inflates that layout for
 * each item and calls convert to bind the row.
 */
package com.evmelio.ouyu.adapter.message;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.evmelio.ouyu.imservice.entity.RecentInfo;

import java.util.List;

public class MessageSessionAdapter extends BaseQuickAdapter<RecentInfo, BaseViewHolder> {

    public MessageSessionAdapter(int layoutResId, List<RecentInfo> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, RecentInfo item) {
        
    }
}
