/*
 * Binds each ChargeBean to an item_charge_list row. The name and description are rendered from
 * HTML, and the price goes through NumberUtils.centToYuan with a yuan sign in front. A hot marker
 * is shown or hidden from the item's ishot flag.
 */
package com.evmelio.ouyu.adapter.charge;

import android.text.Html;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.hl.tf.protocol.ChargeBean;
import com.evmelio.libraries.utils.NumberUtils;
import com.evmelio.ouyu.R;

import java.util.List;

public class ChargeListAdapter extends BaseQuickAdapter<ChargeBean, BaseViewHolder> {
    public ChargeListAdapter(List<ChargeBean> data) {
        super(R.layout.item_charge_list, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, ChargeBean item) {
        helper.setText(R.id.tv_chargeName, Html.fromHtml(item.getChargeName()));
        helper.setText(R.id.tv_chargeDesc, Html.fromHtml(item.getChargeDesc()));
        helper.setText(R.id.tv_price, "￥" + NumberUtils.centToYuan(item.getPrices()));
        // Only ishot values 0 and 1 are handled; any other value leaves the marker as the recycled
        // row last showed it.
        if (item.getIshot() == 0) {
            helper.getView(R.id.iv_hot).setVisibility(View.INVISIBLE);
        } else if (item.getIshot() == 1) {
            helper.getView(R.id.iv_hot).setVisibility(View.VISIBLE);
        }
    }
}
