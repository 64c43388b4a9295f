/*
 * Binds each recommended nearby user to an item_near_users card with the name or an id fallback,
 * the avatar, three verification badges enabled or disabled, a one-line profile, one tag label,
 * one target label and the user's summary. Attributes stored as codes become text through the
 * lookup maps from OuyunApplication.app.getAttrMap(), keyed by Constans keys, so those maps must
 * be loaded before the list binds.
 */
package com.evmelio.ouyu.adapter.near;

import android.text.TextUtils;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.hl.tf.protocol.UserBeanBase;
import com.evmelio.ouyu.R;
import com.evmelio.ouyu.base.OuyunApplication;
import com.evmelio.ouyu.common.Constans;
import com.squareup.picasso.Picasso;

import java.util.List;

/**
 * 附近推荐用户列表的适配器
 */
public class NearRecommendUserListAdapter extends BaseQuickAdapter<UserBeanBase, BaseViewHolder> {


    public NearRecommendUserListAdapter(List<UserBeanBase> data) {
        super(R.layout.item_near_users, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, final UserBeanBase item) {
        if (!TextUtils.isEmpty(item.getName())) {
            helper.setText(R.id.tv_name, item.getName());
        } else {
            helper.setText(R.id.tv_name, "" + item.getId());
        }

        if (!TextUtils.isEmpty(item.getHeadimage())) {
            Picasso.with(mContext)
                .load(item.getHeadimage())
                .error(R.drawable.head_protrait_defult)
                .into((ImageView) helper.getView(R.id.iv_photo));
        } else {
            // Cancelling the pending load stops a recycled card from receiving the previous user's
            // photo after the default image is set.
            Picasso.with(mContext).cancelRequest((ImageView) helper.getView(R.id.iv_photo));
            helper.setImageResource(R.id.iv_photo, R.drawable.ic_default_big_temp_image);
        }

        // A verification flag of 0 disables the badge view and any other value enables it; both
        // branches run so each card resets the state a recycled one left behind.
        if (item.getVerifymobile()==0) {
            helper.getView(R.id.bt_phone).setEnabled(false);
        } else {
            helper.getView(R.id.bt_phone).setEnabled(true);
        }

        if (item.getVerifyidcard()==0) {
            helper.getView(R.id.bt_vidition).setEnabled(false);
        } else {
            helper.getView(R.id.bt_vidition).setEnabled(true);
        }


        // The badge for remaining svip days is disabled when the count is zero or negative.
        if (item.getSvipdays()<=0) {
            helper.getView(R.id.bt_diamond).setEnabled(false);
        } else {
            helper.getView(R.id.bt_diamond).setEnabled(true);
        }

        // The profile line holds the age, the gender (1 gives one label and any other value the
        // other), the constellation text looked up by code, the stature in cm and the income text
        // looked up by code.
        StringBuffer baseInfo = new StringBuffer();
        baseInfo.append(item.getAge()+"岁·");
        baseInfo.append(item.getGender()==1?"男·":"女·");
        baseInfo.append(OuyunApplication.app.getAttrMap().get(Constans.CONSTELLATION).get(item.getConstellation()));
        baseInfo.append(item.getStature()+"CM·");
        baseInfo.append(OuyunApplication.app.getAttrMap().get(Constans.INCOME).get(item.getIncome())+"元");

        helper.setText(R.id.tv_baseinfo,baseInfo.toString());


        // Only the first comma-separated tag and target are used; an empty or non-numeric first
        // entry counts as 0.
        String tag = item.getTags().split(",")[0];
        String target = item.getTargets().split(",")[0];
        int tags = tag.matches("\\d+") ? Integer.valueOf(tag) : 0;
        int targets = target.matches("\\d+") ? Integer.valueOf(target) : 0;
        // out-of-range tag: derive one from the last digit of the user id
        if(tags>10){
            String id="" + item.getId();
            // Worked example: id 1237 ends in 7, so tags becomes 8; this path always yields a
            // value from 1 to 10.
            tags = Integer.parseInt(String.valueOf(id.charAt(id.length() - 1)))+1;
        }
        // A tag or target of 0 or less shows no text, and neither do genders other than 1 or 2.
        helper.setText(R.id.tv_tags, "");
        helper.setText(R.id.tv_taget, "");
        // Gender 1 reads the male tag and target maps and gender 2 the female ones, each looked up
        // by the numeric code.
        if (item.getGender()==1) {//男
            if(tags>0)
               helper.setText(R.id.tv_tags, OuyunApplication.app.getAttrMap().get(Constans.BOYTAGS).get(tags));
            if(targets>0)
               helper.setText(R.id.tv_taget, OuyunApplication.app.getAttrMap().get(Constans.BOYTARGETS).get(targets));

        }else if(item.getGender()==2){
            if(tags>0)
                helper.setText(R.id.tv_tags, OuyunApplication.app.getAttrMap().get(Constans.GIRLTAGS).get(tags));
            if(targets>0)
                helper.setText(R.id.tv_taget, OuyunApplication.app.getAttrMap().get(Constans.GIRLTARGETS).get(targets));

        }


        // An empty summary clears the text, so a recycled card does not show another user's.
        if(!TextUtils.isEmpty(item.getSummary())){
            helper.setText(R.id.tv_summer, item.getSummary());

        } else {
            helper.setText(R.id.tv_summer, "");
        }




    }
}
