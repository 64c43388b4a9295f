/*
 * Binds each VisitUserBean to an item_message_list row, reading the visitor's profile through
 * getUbb(). The row shows the visit time, the name, the age with a place name taken from the
 * application's area maps, a fixed action label, and a Picasso-loaded avatar. The BlurringView
 * shared by all rows is redrawn 300 ms after each avatar load ends, whether it succeeds or fails.
 * getUbb() must not return null, because every field is read from it.
 */
package com.evmelio.ouyu.adapter.users;

import android.support.v4.view.ViewCompat;
import android.text.TextUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.hl.tf.protocol.VisitUserBean;
import com.evmelio.libraries.widget.CircleImageView;
import com.evmelio.libraries.widget.blurring.BlurringView;
import com.evmelio.ouyu.R;
import com.evmelio.ouyu.base.OuyunApplication;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import java.util.LinkedHashMap;
import java.util.List;

public class VisitorItemAdapter extends BaseQuickAdapter<VisitUserBean, BaseViewHolder> {
    BlurringView blurringView;

    public VisitorItemAdapter(List<VisitUserBean> data, BlurringView _blurringView) {
        super(R.layout.item_message_list, data);
        this.blurringView = _blurringView;
    }

    @Override
    protected void convert(final BaseViewHolder helper, VisitUserBean item) {
        // Every profile field comes from the nested getUbb() object.
        helper.setText(R.id.tv_name, item.getUbb().getName());
        // An empty time leaves tv_time untouched.
        if(!TextUtils.isEmpty(item.getTime())){
            helper.setText(R.id.tv_time,item.getTime());
        }
        // The place name prefers the city name, then the province name, then an empty string. A
        // user with province 11 and city 0 gets the province name.
        String city;
        if (item.getUbb().getCity() != 0) {
            // A city code whose province has no entry in area.xml gives no city.
            LinkedHashMap<Integer, String> cities = OuyunApplication.app.getcityMap().get(item.getUbb().getProvince());
            city = cities != null ? cities.get(item.getUbb().getCity()) : "";
        }else if (item.getUbb().getProvince() != 0) {
            city = OuyunApplication.app.getProvinceMap().get(item.getUbb().getProvince());
        }else {
            city = "";
        }
        // For example, age 30 with an empty place gives "30岁  ".
        helper.setText(R.id.tv_content,item.getUbb().getAge()+"岁  "+city);
        helper.setText(R.id.tv_opeartion,"打招呼");
        // A null or empty head image URL starts no load and schedules no blur redraw.
        if(!TextUtils.isEmpty(item.getUbb().getHeadimage())){
            Picasso.with(mContext).load(item.getUbb().getHeadimage()).error(R.drawable.head_protrait_defult).into((CircleImageView)helper.getView(R.id.iv_pic), new Callback() {
                @Override
                public void onSuccess() {
                    // Waits 300 ms so the newly set avatar is drawn, then invalidates the shared
                    // blurring view on the next animation frame.
                    blurringView.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            ViewCompat.postInvalidateOnAnimation(blurringView);
                        }
                    },300);
                }

                @Override
                public void onError() {
                    // The error drawable also changes the content under the blur, so failure
                    // schedules the same redraw.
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
