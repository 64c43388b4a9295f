/*
 * Binds each recent-session entry of the greetings list to an item_message_list row. convert gets
 * the peer's member id from the session id and looks up cached user info through the IMService
 * passed to setImService, using it to fill in a missing title and icon. It then sets the name,
 * time, unread badge, operation label, content text and avatar. For type 1 rows the SayHiDao
 * passed to setSayHiDao decides whether the operation button stays clickable, so both setters must
 * be called before the list binds. Taps on the operation button and the avatar reach the base
 * adapter's child click listener.
 */
package com.evmelio.ouyu.adapter.message;

import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.evmelio.libraries.utils.DateUtils;
import com.evmelio.libraries.widget.CircleImageView;
import com.evmelio.ouyu.R;
import com.evmelio.ouyu.db.SayHiDao;
import com.evmelio.ouyu.imservice.db.entity.UserInfoEntity;
import com.evmelio.ouyu.imservice.entity.RecentInfo;
import com.evmelio.ouyu.imservice.manager.IMSessionManager;
import com.evmelio.ouyu.imservice.service.IMService;
import com.squareup.picasso.Picasso;

import java.util.List;

public class SayHiSessionAdapter extends BaseQuickAdapter<RecentInfo, BaseViewHolder> {
    private IMService imService;

    public SayHiSessionAdapter(List<RecentInfo> data) {
        super(R.layout.item_message_list, data);
    }

    public void setImService(IMService imService) {
        this.imService = imService;
    }

    public void setSayHiDao(SayHiDao sayHiDao) {
        this.sayHiDao = sayHiDao;
    }

    SayHiDao sayHiDao;


    @Override
    protected void convert(BaseViewHolder helper, RecentInfo item) {
        // The member id is element 1 of the array from IMSessionManager.splitSessionId, parsed
        // with Integer.valueOf, so a non-numeric part throws NumberFormatException out of convert.
        UserInfoEntity userInfoEntity = imService.getImUserInfoManager()
                .getUserInfoByMemberId(Integer.valueOf(IMSessionManager.splitSessionId(item.getSessionId())[1]));
        if(userInfoEntity!=null){
            // A missing title and icon are written back into the RecentInfo itself, so later binds
            // of the same entry already have them; a null lookup leaves both unchanged.
            if(TextUtils.isEmpty(item.getSessionTitle())){
                item.setSessionTitle(userInfoEntity.getNiceName());
            }

            if (TextUtils.isEmpty(item.getIcon())) {
                item.setIcon(userInfoEntity.getAvatar());
            }
        }
        if (!TextUtils.isEmpty(item.getSessionTitle())) {
            helper.setText(R.id.tv_name, item.getSessionTitle());
        } else {
            helper.setText(R.id.tv_name, "" + item.getPeerId());
        }
        helper.setText(R.id.tv_time, DateUtils.formatRimetShowTime(mContext, item.getUpdateDate(), false));

        if (item.getUnReadCnt() > 0) {
            helper.getView(R.id.bdv_count).setVisibility(View.VISIBLE);
            // Counts from 1 to 99 show as the number and 100 or more show 99+, e.g. 150 gives 99+.
            if (item.getUnReadCnt() < 100) {
                helper.setText(R.id.bdv_count, "" + item.getUnReadCnt());
            } else {
                helper.setText(R.id.bdv_count, "99+");
            }
        } else {
            helper.getView(R.id.bdv_count).setVisibility(View.GONE);
        }

        helper.getView(R.id.tv_opeartion).setVisibility(View.VISIBLE);


        if (item.getType() == 1) {
            helper.setText(R.id.tv_opeartion, "打招呼");
            helper.getView(R.id.ll_allview).setBackgroundColor(mContext.getResources().getColor(R.color.white));
            TextView op = helper.getView(R.id.tv_opeartion);
            // Once a greeting to this peer is recorded, the label turns grey and its id is removed
            // from the holder's child click ids, so taps no longer reach the adapter's listener.
            // Otherwise the label takes the accent colour and is registered again, which a
            // recycled row needs.
            if(sayHiDao.hasSayhi(sayHiDao.getSayHi(item.getPeerId()))){
                op.setTextColor(mContext.getResources().getColor(R.color.color_999999));
                helper.getChildClickViewIds().remove(R.id.tv_opeartion);
            }else{
                op.setTextColor(mContext.getResources().getColor(R.color.color_EA2E83));
                helper.addOnClickListener(R.id.tv_opeartion);
            }
        } else if (item.getType() == 2) {
            helper.setText(R.id.tv_opeartion, "回复");
            helper.getView(R.id.ll_allview).setBackgroundResource(R.drawable.private_chat_bg);
            helper.addOnClickListener(R.id.tv_opeartion);
        }

        if (!TextUtils.isEmpty(item.getTimNode())) {
            JsonParser parser = new JsonParser();
            // The showline field from the node JSON takes priority over the latest message, which
            // is shown when the node is empty.
            JsonObject jsonObject = parser.parse(item.getTimNode()).getAsJsonObject();
            if (jsonObject.has("showline")) {
                helper.setText(R.id.tv_content, Html.fromHtml(jsonObject.get("showline").getAsString()));
            } else {
                if (!TextUtils.isEmpty(item.getLatestMsg())) {
                    helper.setText(R.id.tv_content, Html.fromHtml(item.getLatestMsg()));
                }
            }
        } else {
            // With no node JSON, an empty or null latest message clears the content, so a recycled
            // row shows no stale text.
            helper.setText(R.id.tv_content, TextUtils.isEmpty(item.getLatestMsg()) ? "" : Html.fromHtml(item.getLatestMsg()));
        }
        if (!TextUtils.isEmpty(item.getIcon())) {
            Picasso.with(mContext).load(item.getIcon()).error(R.drawable.head_protrait_defult).into((CircleImageView) helper.getView(R.id.iv_pic));
        } else {
            helper.setImageResource(R.id.iv_pic, R.drawable.head_protrait_defult);
        }
        helper.addOnClickListener(R.id.iv_pic);

    }
}
