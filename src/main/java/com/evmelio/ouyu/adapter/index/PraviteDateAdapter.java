/*
 * Binds user entries to rows of a layout the caller supplies, turning comma-separated id lists
 * into labels through the application's attribute maps, which are chosen by gender. The caller
 * must pass a SayHiDao through setSayHiDao before rows are bound, because each bind asks it
 * whether this user was already greeted and enables or disables the begin_date button from the
 * answer. Clicks on begin_date and ll_taget are only registered here and are reported to the
 * adapter's child-click listener.
 */
package com.evmelio.ouyu.adapter.index;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.hl.tf.protocol.UserBeanBase;
import com.evmelio.libraries.log.GLog;
import com.evmelio.ouyu.R;
import com.evmelio.ouyu.base.OuyunApplication;
import com.evmelio.ouyu.common.Constans;
import com.evmelio.ouyu.db.SayHiDao;
import com.squareup.picasso.Picasso;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 附近的人的适配器
 */
public class PraviteDateAdapter extends BaseQuickAdapter<UserBeanBase, BaseViewHolder> {

    /**
     * This is set from outside and read on every bind. While it is null, the say-hi check throws a
     * NullPointerException, the catch block below takes it, and the button keeps its previous
     * enabled state.
     */
    SayHiDao sayHiDao;

    public PraviteDateAdapter(int layoutResId, List<UserBeanBase> data) {
        super(layoutResId, data);
    }

    public void setSayHiDao(SayHiDao sayHiDao) {
        this.sayHiDao = sayHiDao;
    }

    @Override
    protected void convert(BaseViewHolder helper, UserBeanBase item) {

        // Any exception is printed, and the rest of the row keeps whatever the recycled view
        // showed. For example, a non-numeric tag id makes Integer.valueOf throw before any label
        // after the name is set.
        try {
            if (!TextUtils.isEmpty(item.getName())) {
                helper.setText(R.id.tv_userName, item.getName());
            } else {
                helper.setText(R.id.tv_userName, "");
            }

            // Tags and targets are comma-separated integer ids, looked up in the gender's
            // attribute maps; "3,7" becomes "name3|name7" for tags. An empty string has no ids.
            String[] tagsInts = TextUtils.isEmpty(item.getTags()) ? new String[0] : item.getTags().split(",");
            String[] targetInts = TextUtils.isEmpty(item.getTargets()) ? new String[0] : item.getTargets().split(",");
            StringBuffer tags = new StringBuffer();
            StringBuffer targets = new StringBuffer();
            Map<Integer, String> targetsMap = new HashMap<>();
            Map<Integer, String> tagsMap = new HashMap<>();
            // Gender 1 reads the boy maps; every other value reads the girl maps.
            if (item.getGender() == 1) {
                //男
                targetsMap = OuyunApplication.ouyunApplication.getAttrMap().get(Constans.BOYTARGETS);
                tagsMap = OuyunApplication.ouyunApplication.getAttrMap().get(Constans.BOYTAGS);
            } else {
                targetsMap = OuyunApplication.ouyunApplication.getAttrMap().get(Constans.GIRLTARGETS);
                tagsMap = OuyunApplication.ouyunApplication.getAttrMap().get(Constans.GIRLTAGS);
            }
            // An id that is missing from the map appends the text "null". So tags "3,9" with only
            // 3 known give "name3|null".
            for (int i = 0; i < tagsInts.length; i++) {
                if (i < tagsInts.length - 1) {
                    tags.append(tagsMap.get(Integer.valueOf(tagsInts[i])) + "|");
                } else {
                    tags.append(tagsMap.get(Integer.valueOf(tagsInts[i])));
                }
            }
            for (int i = 0; i < targetInts.length; i++) {
                if (i < targetInts.length - 1) {
                    targets.append(targetsMap.get(Integer.valueOf(targetInts[i])) + ",");
                } else {
                    targets.append(targetsMap.get(Integer.valueOf(targetInts[i])));
                }
            }
            // With no targets, the label is only the "想要，" prefix.
            helper.setText(R.id.tv_taget, "想要，" + targets.toString());
            // A single unknown tag id yields exactly "null", which is treated the same as having
            // no tags.
            if (TextUtils.isEmpty(tags.toString()) || tags.toString().equals("null")) {
                //随机设置一个标签
                GLog.d(TAG, "tags = " + item.getTags() + "ddd" + tags.toString());
                String id = item.getId() + "";
                // The fallback key is the last digit of the user id plus one. For example, id 1234
                // gives digit 4 and key 5, so keys range from 1 to 10.
                int randomId = Integer.parseInt(String.valueOf(id.charAt(id.length() - 1)));
                GLog.d(TAG, "id = " + id + "randomId = " + randomId);
                helper.setText(R.id.tv_tags, tagsMap.get((randomId + 1)));
            } else {
                helper.setText(R.id.tv_tags, tags.toString());
            }
            if (!TextUtils.isEmpty(item.getSummary())) {
                helper.setText(R.id.tv_introduction, item.getSummary());
            } else {
                helper.setText(R.id.tv_introduction, "");
            }

            // With no distance the view is hidden, and shown again for a recycled row that has
            // one.
            if (!TextUtils.isEmpty(item.getDistance())) {
                helper.setText(R.id.tv_user_month, item.getDistance());
                helper.getView(R.id.tv_user_month).setVisibility(View.VISIBLE);
            } else {
                helper.getView(R.id.tv_user_month).setVisibility(View.GONE);
            }

            helper.setText(R.id.tv_age, item.getAge() + "岁");
            helper.setText(R.id.tv_height, item.getStature() + "cm");
            // The item's constellation value is the key into the CONSTELLATION attribute map.
            helper.setText(R.id.tv_constellation, OuyunApplication.app.getAttrMap().get(Constans.CONSTELLATION).get(item.getConstellation()));
            if (!TextUtils.isEmpty(item.getHeadimage())) {
                Picasso.with(mContext).load(item.getHeadimage())
                        .error(R.drawable.ic_default_big_temp_image).
                        fit().centerCrop().into((ImageView) (helper.getView(R.id.iv_photo)));

            }

            helper.addOnClickListener(R.id.begin_date).addOnClickListener(R.id.ll_taget);
            // The button is disabled once the DAO reports a say-hi record for this user id. It is
            // re-enabled otherwise, so a recycled row does not inherit the previous user's state.
            if (sayHiDao.hasSayhi(sayHiDao.getSayHi(item.getId()))) {
                helper.getView(R.id.begin_date).setEnabled(false);
            } else {
                helper.getView(R.id.begin_date).setEnabled(true);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
