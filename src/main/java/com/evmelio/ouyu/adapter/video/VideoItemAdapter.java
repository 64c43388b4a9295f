/*
 * Fills each item_video cell with a VideoInfo's thumbnail bitmap and its duration, formatted by
 * DateUtils from the duration's decimal string.
 */
package com.evmelio.ouyu.adapter.video;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.evmelio.libraries.utils.DateUtils;
import com.evmelio.ouyu.R;
import com.evmelio.ouyu.model.VideoInfo;

import java.util.List;

public class VideoItemAdapter extends BaseQuickAdapter<VideoInfo, BaseViewHolder> {

    public VideoItemAdapter(List<VideoInfo> data) {
        super(R.layout.item_video, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, VideoInfo item) {
        helper.setImageBitmap(R.id.iv_video,item.getImage());
        // The duration is turned into a string by concatenation before DateUtils formats it.
        helper.setText(R.id.tv_time, DateUtils.allTimeToStringTime(""+item.getDuration()));
    }
}
