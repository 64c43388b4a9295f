/*
 * Binds each UserBeanBase to an item_message_list row: the name, a line made of the age and a
 * place name, a fixed action label, and an avatar that Picasso loads into a circular image view.
 * The place name comes from the province and city code maps that the application object parses
 * from area.xml. One BlurringView, passed in at construction, is shared by every row. Each time an
 * avatar load ends, with success or error, that view is told to redraw 300 ms later.
 */
package com.evmelio.ouyu.adapter.users;

import android.support.v4.view.ViewCompat;
import android.text.TextUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.hl.tf.protocol.UserBeanBase;
import com.evmelio.libraries.widget.CircleImageView;
import com.evmelio.libraries.widget.blurring.BlurringView;
import com.evmelio.ouyu.R;
import com.evmelio.ouyu.base.OuyunApplication;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import java.util.LinkedHashMap;
import java.util.List;

public class AttentionUsersAdapter extends BaseQuickAdapter<UserBeanBase, BaseViewHolder> {
    /**
     * Shared by all rows and only ever redrawn from the Picasso callbacks; it must be non-null
     * whenever a row has a head image URL.
     */
    BlurringView blurringView;

    public AttentionUsersAdapter(List<UserBeanBase> data, BlurringView _blurringView) {
        super(R.layout.item_message_list, data);
        this.blurringView = _blurringView;
    }

    @Override
    protected void convert(final BaseViewHolder helper, UserBeanBase item) {
        helper.setText(R.id.tv_name, item.getName());
        // The place name prefers the city, then the province, then nothing. For example, city 0
        // with province 11 shows the name stored under key 11 in the province map.
        String city;
        if (item.getCity() != 0) {
            // Non-zero city code: looks the city up inside its province's map; a province code
            // missing from area.xml gives no city.
            LinkedHashMap<Integer, String> cities = OuyunApplication.app.getcityMap().get(item.getProvince());
            city = cities != null ? cities.get(item.getCity()) : "";
        }else if (item.getProvince() != 0) {
            city = OuyunApplication.app.getProvinceMap().get(item.getProvince());
        }else {
            city = "";
        }
        // The age and place are joined with the age suffix and two spaces, so age 25 with no place
        // shows "25岁  ".
        helper.setText(R.id.tv_content,item.getAge()+"岁  "+city);
        helper.setText(R.id.tv_opeartion,"打招呼");
        // A null or empty head image URL starts no load, and then no blur redraw is scheduled for
        // this row.
        if(!TextUtils.isEmpty(item.getHeadimage())){
            // When the load fails, the error drawable is shown instead, and onError still runs.
            Picasso.with(mContext).load(item.getHeadimage()).error(R.drawable.head_protrait_defult).into((CircleImageView)helper.getView(R.id.iv_pic), new Callback() {
                @Override
                public void onSuccess() {
                    // The 300 ms delay lets the new avatar be drawn before the blurring view is
                    // invalidated on the next animation frame.
                    blurringView.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            ViewCompat.postInvalidateOnAnimation(blurringView);
                        }
                    },300);
                }

                @Override
                public void onError() {
                    // The fallback image also changes what sits under the blur, so failure
                    // triggers the same delayed redraw.
                    blurringView.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            ViewCompat.postInvalidateOnAnimation(blurringView);
                        }
                    },300);

                }
            });
        }
    }
}
