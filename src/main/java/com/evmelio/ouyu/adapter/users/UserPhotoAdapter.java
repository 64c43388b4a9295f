/*
 * Shows each PicBean's image URL in an item_photo cell through Picasso. An optional type chosen at
 * construction can force the image to a fixed square size. The one-argument constructor leaves
 * type at 0, so cells keep their layout size.
 */
package com.evmelio.ouyu.adapter.users;

import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.hl.tf.protocol.PicBean;
import com.evmelio.libraries.utils.DeviceUtil;
import com.evmelio.ouyu.R;
import com.squareup.picasso.Picasso;

import java.util.List;

public class UserPhotoAdapter extends BaseQuickAdapter<PicBean, BaseViewHolder> {
    /**
     * 1 selects the fixed 160 dp square; any other value, including the default 0, leaves the
     * layout size alone.
     */
    int type;
    public UserPhotoAdapter(List<PicBean> data) {
        super(R.layout.item_photo, data);
    }
    public UserPhotoAdapter(List<PicBean> data,int type) {
        super(R.layout.item_photo, data);
        this.type = type;
    }

    @Override
    protected void convert(BaseViewHolder helper, PicBean item) {
        if(type == 1){
            ImageView iv = helper.getView(R.id.iv_photo);
            // The cast needs iv_photo's parent in item_photo to be a LinearLayout; any other
            // parent throws ClassCastException.
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) iv.getLayoutParams();
            params.width = DeviceUtil.dp2px(mContext,160);
            params.height = DeviceUtil.dp2px(mContext,160);
            iv.setLayoutParams(params);

        }
        // An empty URL skips loading, and a failed load shows the default head drawable.
        if(!TextUtils.isEmpty(item.getUrl())) Picasso.with(mContext).load(item.getUrl()).error(R.drawable.head_protrait_defult).into((ImageView) helper.getView(R.id.iv_photo));
    }

}
