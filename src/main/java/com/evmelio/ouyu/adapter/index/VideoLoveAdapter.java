/*
 * Binds user entries to video-card rows: a name that falls back to the numeric id, the summary, a
 * round avatar, and a cover picture that prefers the video still over the avatar. The caller must
 * set a SayHiDao through setSayHiDao before binding. Each bind asks the DAO whether the user was
 * already greeted and toggles the tv_sayhi button from the answer; clicks on that button reach the
 * adapter's child-click listener.
 */
package com.evmelio.ouyu.adapter.index;

import android.text.TextUtils;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.hl.tf.protocol.UserBeanBase;
import com.evmelio.libraries.widget.CircleImageView;
import com.evmelio.ouyu.R;
import com.evmelio.ouyu.db.SayHiDao;
import com.squareup.picasso.Picasso;

import java.util.List;

public class VideoLoveAdapter extends BaseQuickAdapter<UserBeanBase, BaseViewHolder> {

    /**
     * Unlike the nearby-people adapter, this bind has no catch around it, so a null DAO ends the
     * bind with a NullPointerException.
     */
    SayHiDao sayHiDao;

    public VideoLoveAdapter(int layoutResId, List<UserBeanBase> data) {
        super(layoutResId, data);
    }

    public void setSayHiDao(SayHiDao sayHiDao) {
        this.sayHiDao = sayHiDao;
    }

    @Override
    protected void convert(BaseViewHolder helper, UserBeanBase item) {
        if (!TextUtils.isEmpty(item.getName())) {
            helper.setText(R.id.tv_name, item.getName());
        } else {
            helper.setText(R.id.tv_name, String.valueOf(item.getId()));
        }
        helper.setText(R.id.tv_introduction, item.getSummary());
        if (!TextUtils.isEmpty(item.getHeadimage())) {
            Picasso.with(mContext).load(item.getHeadimage())
                    .error(R.drawable.head_protrait_defult).
                    into((CircleImageView) helper.getView(R.id.civ_head));
        }
        String image;
        if (!TextUtils.isEmpty(item.getVideopic())) {
            image = item.getVideopic();
        } else {
            image = item.getHeadimage();
        }
        // With neither picture the placeholder is shown, as an empty path cannot be loaded.
        if (!TextUtils.isEmpty(image)) {
            Picasso.with(mContext).load(image)
                    .error(R.drawable.ic_default_big_temp_image).
                    into((ImageView) helper.getView(R.id.iv_photo));
        } else {
            helper.setImageResource(R.id.iv_photo, R.drawable.ic_default_big_temp_image);
        }
        helper.addOnClickListener(R.id.tv_sayhi);

        // Setting both states keeps a recycled row from showing the previous user's button state.
        if (sayHiDao.hasSayhi(sayHiDao.getSayHi(item.getId()))) {
            helper.getView(R.id.tv_sayhi).setEnabled(false);
        } else {
            helper.getView(R.id.tv_sayhi).setEnabled(true);
        }
    }
}
