/*
 * Binds each nearby activity post to an item_near_dynamic row: the poster's name or id, the time,
 * the avatar, the summary, a picture grid built in code, the action bar and the greeting state. On
 * every bind the grid is rebuilt inside ll_images, with sizes derived from the device width cached
 * in width and a 20dp allowance. Each picture opens ImageViewActivity with the whole list and the
 * tapped URL. The SayHiDao passed to setSayHiDao decides the greeting icon and label, so it must
 * be set before binding. A tap on the row body opens the poster's details, while chat and greeting
 * taps go through the adapter's child click listener.
 */
package com.evmelio.ouyu.adapter.near;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.hl.tf.protocol.ActiveBean;
import com.evmelio.libraries.utils.DeviceUtil;
import com.evmelio.ouyu.R;
import com.evmelio.ouyu.activity.users.UserDetailsActivity;
import com.evmelio.ouyu.db.SayHiDao;
import com.evmelio.ouyu.utils.UserUtils;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

import me.nereo.multi_image_selector.view.imageviewer.ImageViewActivity;

/**
 * 周边动态的适配器
 */
public class DynamicAdapter extends BaseQuickAdapter<ActiveBean, BaseViewHolder> {

    /**
     * Queried on every bind to tell whether a greeting to the poster has been sent.
     */
    SayHiDao sayHiDao;

    public void setSayHiDao(SayHiDao sayHiDao) {
        this.sayHiDao = sayHiDao;
    }

    public DynamicAdapter(List<ActiveBean> data) {
        super(R.layout.item_near_dynamic, data);


    }

    /**
     * Device width in pixels, fetched on the first bind that has pictures and reused for all later
     * rows; 0 means not yet known.
     */
    private int width;

    @Override
    protected void convert(BaseViewHolder helper, final ActiveBean item) {

        // Any exception while binding, such as a null user block from getUbb, is caught and
        // printed, and the row keeps whatever was set before it.
        try {
            if (!TextUtils.isEmpty(item.getUbb().getName())) {
                helper.setText(R.id.tv_user_name, item.getUbb().getName());
            } else {
                helper.setText(R.id.tv_user_name, "" + item.getUbb().getId());
            }

            if (!TextUtils.isEmpty(item.getCtime())) {
                helper.setText(R.id.tv_user_time, item.ctime);
            }

            if (!TextUtils.isEmpty(item.getUbb().getHeadimage())) {
                Picasso.with(mContext)
                        .load(item.getUbb().getHeadimage())
                        .error(R.drawable.head_protrait_defult)
                        .into((ImageView) helper.getView(R.id.iv_user_head));
            } else {
                // Cancelling any pending Picasso load for this recycled view stops an earlier
                // row's avatar from arriving after the default image is set.
                Picasso.with(mContext).cancelRequest((ImageView) helper.getView(R.id.iv_user_head));
                helper.setImageResource(R.id.iv_user_head, R.drawable.head_protrait_defult);
            }

            if (!TextUtils.isEmpty(item.getUbb().getSummary())) {
                helper.setText(R.id.tv_dynamic_content, item.getUbb().getSummary());
                // The text comes from the poster's user summary in getUbb, not from the post; an
                // empty one hides the view.
                helper.getView(R.id.tv_dynamic_content).setVisibility(View.VISIBLE);
            } else {
                helper.getView(R.id.tv_dynamic_content).setVisibility(View.GONE);
            }
            // A separate list captured by the click listeners; it holds the URLs of getPics in the
            // same order and stays empty when that is null or empty.
            final List<String> picList = new ArrayList<>();

            if (item.getPics() != null && item.getPics().size() > 0) {
                for (String picBean : item.getPics()) {
                    picList.add(picBean);
                }

            }
            LinearLayout ll_image = helper.getView(R.id.ll_images);
            // Recycled rows still hold the previous post's image views, so they are removed before
            // the grid is rebuilt.
            ll_image.removeAllViews();
            if (picList.size() > 0) {
                helper.getView(R.id.ll_images).setVisibility(View.VISIBLE);


                if (width == 0) {
                    width = DeviceUtil.deviceWidth(mContext);
                }
                // 20dp in pixels, subtracted from the width to derive every picture height below.
                int heigh = DeviceUtil.dp2px(mContext, 20);
                if (picList.size() == 1) {


                    ImageView iv = new ImageView(mContext);
                    iv.setImageResource(R.drawable.bg_f2f2f2);
                    iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    // One picture fills the width at a height of width minus 20dp; e.g. with width
                    // 1080px and density 3, heigh is 60 and the picture is 1080 by 1020.
                    LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(width, (width - heigh));
                    iv.setLayoutParams(param);
                    Picasso.with(mContext)
                            .load(picList.get(0))
                            .placeholder(R.drawable.ic_default_big_temp_image)
                            .error(R.drawable.ic_default_big_temp_image)
                            .fit()
                            .centerCrop()
                            .into(iv);
                    iv.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            ImageViewActivity.toImageViewActivity(mContext, picList, picList.get(0));
                        }
                    });


                    ll_image.addView(iv);
                } else if (picList.size() == 2) {
                    for (int i = 0; i < 2; i++) {
                        ImageView iv = new ImageView(mContext);
                        iv.setImageResource(R.drawable.bg_f2f2f2);
                        iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
                        // Two pictures are stacked at full width, each (width − heigh) / 2 − 2dp
                        // high, with 4dp below the first; with the numbers above that is 504 + 12
                        // + 504 = 1020, the height of a single picture.
                        LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(width, (width - heigh) / 2 - DeviceUtil.dp2px(mContext, 2));
                        if (i == 0) {
                            param.setMargins(0, 0, 0, DeviceUtil.dp2px(mContext, 4));
                        }
                        iv.setLayoutParams(param);
                        Picasso.with(mContext)
                                .load(picList.get(i))
                                .placeholder(R.drawable.ic_default_big_temp_image)
                                .error(R.drawable.ic_default_big_temp_image)
                                .fit()
                                .centerCrop()
                                .into(iv);
                        // A final copy of the loop index for the anonymous listener, so each
                        // picture opens at its own URL.
                        int finalI = i;
                        iv.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                ImageViewActivity.toImageViewActivity(mContext, picList, picList.get(finalI));
                            }
                        });
                        ll_image.addView(iv);
                    }
                } else if (picList.size() == 3 || picList.size() == 4) {
                    // With three or four pictures the first is shown at full width and (width −
                    // heigh) × 2 / 3 − 2dp high (674px with the numbers above), over a row that
                    // holds the rest.
                    ImageView iv = new ImageView(mContext);
                    iv.setImageResource(R.drawable.bg_f2f2f2);
                    iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(width, (width - heigh) * 2 / 3 - DeviceUtil.dp2px(mContext, 2));
                    param.setMargins(0, 0, 0, DeviceUtil.dp2px(mContext, 4));
                    iv.setLayoutParams(param);
                    // An empty first URL skips the load and leaves the grey background drawable in
                    // place.
                    if (!TextUtils.isEmpty(picList.get(0))) {
                        Picasso.with(mContext)
                                .load(picList.get(0))
                                .placeholder(R.drawable.ic_default_big_temp_image)
                                .error(R.drawable.ic_default_big_temp_image)
                                .fit()
                                .centerCrop()
                                .into(iv);
                    }
                    iv.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            ImageViewActivity.toImageViewActivity(mContext, picList, picList.get(0));
                        }
                    });
                    ll_image.addView(iv);

                    LinearLayout ll = new LinearLayout(mContext);
                    // The lower row's container is width / 3 − 2dp high, 354px with the numbers
                    // above, and lays its cells side by side.
                    LinearLayout.LayoutParams llparam = new LinearLayout.LayoutParams(width
                            , width / 3 - DeviceUtil.dp2px(mContext, 2));
                    ll.setLayoutParams(llparam);
                    ll.setOrientation(LinearLayout.HORIZONTAL);
                    // i runs from 2 to size, so the row holds the pictures after the first, size − 1
                    // cells, e.g. 3 pictures give (width − 4dp) / 2 per cell.
                    for (int i = 2; i <= picList.size(); i++) {
                        ImageView iv1 = new ImageView(mContext);
                        iv1.setImageResource(R.drawable.bg_f2f2f2);
                        iv1.setScaleType(ImageView.ScaleType.CENTER_CROP);
                        // Cell width splits the full width, less 4dp per gap, among size − 1
                        // cells; e.g. 4 pictures at 1080px and density 3 give (1080 − 24) / 3 =
                        // 352px, each (width − heigh) / 3 − 2dp = 334px high.
                        LinearLayout.LayoutParams param1 = new LinearLayout.LayoutParams((width - DeviceUtil.dp2px(mContext, (picList.size() - 2) * 4)) / (picList.size() - 1), (width - heigh) / 3 - DeviceUtil.dp2px(mContext, 2));
                        // Every cell but the last gets a 4dp right margin, which matches the gaps
                        // taken off the width above.
                        if (i != picList.size()) {
                            param1.setMargins(0, 0, DeviceUtil.dp2px(mContext, 4), 0);
                        }
                        iv1.setLayoutParams(param1);
                        Picasso.with(mContext)
                                .load(picList.get(i - 1))
                                .placeholder(R.drawable.ic_default_big_temp_image)
                                .error(R.drawable.ic_default_big_temp_image)
                                .fit()
                                .centerCrop()
                                .into(iv1);
                        int finalI = i;
                        iv1.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                ImageViewActivity.toImageViewActivity(mContext, picList, picList.get(finalI - 1));
                            }
                        });
                        ll.addView(iv1);
                    }
                    ll_image.addView(ll);
                } else {
                    // Five or more pictures use a grid of two over three that shows indices 0 to
                    // 4; further pictures get no cell but stay in the list handed to
                    // ImageViewActivity.
                    LinearLayout ll1 = new LinearLayout(mContext);
                    LinearLayout.LayoutParams llparam1 = new LinearLayout.LayoutParams(width
                            , (width - heigh) * 2 / 3 - DeviceUtil.dp2px(mContext, 2));
                    llparam1.setMargins(0, 0, 0, DeviceUtil.dp2px(mContext, 4));
                    ll1.setLayoutParams(llparam1);
                    ll1.setOrientation(LinearLayout.HORIZONTAL);
                    for (int i = 0; i < 2; i++) {
                        ImageView iv = new ImageView(mContext);
                        iv.setImageResource(R.drawable.bg_f2f2f2);
                        iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
                        // Top cells split the width, less one 4dp gap, in two, e.g. (1080 − 12) /
                        // 2 = 534px, at the same 674px height as the large picture.
                        LinearLayout.LayoutParams param = new LinearLayout.LayoutParams((width - DeviceUtil.dp2px(mContext, 4)) / 2, (width - heigh) * 2 / 3 - DeviceUtil.dp2px(mContext, 2));
                        if (i != 1) {
                            param.setMargins(0, 0, DeviceUtil.dp2px(mContext, 4), 0);
                        }
                        iv.setLayoutParams(param);
                        Picasso.with(mContext)
                                .load(picList.get(i))
                                .placeholder(R.drawable.ic_default_big_temp_image)
                                .error(R.drawable.ic_default_big_temp_image)
                                .fit()
                                .centerCrop()
                                .into(iv);
                        int finalI = i;
                        iv.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                ImageViewActivity.toImageViewActivity(mContext, picList, picList.get(finalI));
                            }
                        });
                        ll1.addView(iv);
                    }
                    LinearLayout ll2 = new LinearLayout(mContext);
                    LinearLayout.LayoutParams llparam2 = new LinearLayout.LayoutParams(width
                            , (width - heigh) / 3 - DeviceUtil.dp2px(mContext, 2));
                    ll2.setLayoutParams(llparam2);
                    ll2.setOrientation(LinearLayout.HORIZONTAL);
                    for (int i = 2; i < 5; i++) {
                        ImageView iv = new ImageView(mContext);
                        iv.setImageResource(R.drawable.bg_f2f2f2);
                        iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
                        // Bottom cells split the width, less two 4dp gaps, in three, e.g. (1080 −
                        // 24) / 3 = 352px, and are 334px high.
                        LinearLayout.LayoutParams param = new LinearLayout.LayoutParams((width - DeviceUtil.dp2px(mContext, 8)) / 3, (width - heigh) / 3 - DeviceUtil.dp2px(mContext, 2));
                        if (i != 4) {
                            param.setMargins(0, 0, DeviceUtil.dp2px(mContext, 4), 0);
                        }
                        iv.setLayoutParams(param);
                        Picasso.with(mContext)
                                .load(picList.get(i))
                                .placeholder(R.drawable.ic_default_big_temp_image)
                                .error(R.drawable.ic_default_big_temp_image)
                                .fit()
                                .centerCrop()
                                .into(iv);
                        int finalI = i;
                        iv.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                ImageViewActivity.toImageViewActivity(mContext, picList, picList.get(finalI));
                            }
                        });
                        ll2.addView(iv);
                    }
                    ll_image.addView(ll1);
                    ll_image.addView(ll2);
                }
            } else {
                // Posts without pictures hide the container, which was emptied above in either
                // case.
                helper.getView(R.id.ll_images).setVisibility(View.GONE);
            }

            // Hides the action bar for the user's own posts and shows it for everyone else's, as
            // rows are recycled.
            if(item.getUbb().getId()== UserUtils.getMemberId(mContext)){
                helper.getView(R.id.ll_op).setVisibility(View.GONE);
            } else {
                helper.getView(R.id.ll_op).setVisibility(View.VISIBLE);
            }

            // The sent state uses the pressed icon and the sent label and any other state uses the
            // normal ones; both are set on every bind because views are reused.
            if(sayHiDao.hasSayhi(sayHiDao.getSayHi(item.getUbb().getId()))){
                helper.setImageResource(R.id.iv_sayhi,R.drawable.ic_dynamic_hi_pressed);
                helper.setText(R.id.tv_sayhi,"已发送");
            }else{
                helper.setImageResource(R.id.iv_sayhi,R.drawable.ic_dynamic_hi_normal);
                helper.setText(R.id.tv_sayhi,"求交往");
            }

            // The listener is replaced on every bind so that it captures this row's item and opens
            // that poster's details by id.
            helper.getView(R.id.ll_item_discovery_root).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    UserDetailsActivity.startActivity(mContext, item.getUbb().getId());
                }
            });
            // Taps on the chat and greeting areas go to the adapter's child click listener, where
            // the adapter's owner handles them.
            helper.addOnClickListener(R.id.ll_chat)
                    .addOnClickListener(R.id.ll_sayhi);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
