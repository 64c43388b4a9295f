/*
 * Binds recent chat sessions to message-list rows. Before showing the title, time, unread badge,
 * last-message preview and avatar, it fills gaps in each RecentInfo from the IM user-info cache.
 * setImService must be called before any row is bound, because every bind reads the user-info
 * manager from it. The filled title and icon are written back into the RecentInfo, so later binds
 * of the same session no longer depend on the cache. Avatar clicks are registered for the
 * adapter's child-click listener.
 */
package com.evmelio.ouyu.adapter.message;

import android.text.Html;
import android.text.TextUtils;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.evmelio.libraries.utils.DateUtils;
import com.evmelio.libraries.widget.CircleImageView;
import com.evmelio.ouyu.R;
import com.evmelio.ouyu.imservice.db.entity.UserInfoEntity;
import com.evmelio.ouyu.imservice.entity.RecentInfo;
import com.evmelio.ouyu.imservice.manager.IMSessionManager;
import com.evmelio.ouyu.imservice.service.IMService;
import com.squareup.picasso.Picasso;

import java.util.List;

/**
 * 聊天页面适配器
 */
public class ChatSessionAdapter extends BaseQuickAdapter<RecentInfo, BaseViewHolder> {


    private IMService imService;

    public ChatSessionAdapter(List<RecentInfo> data) {
        super(R.layout.item_message_list, data);
    }

    public void setImService(IMService imService) {
        this.imService = imService;
    }

    @Override
    protected void convert(BaseViewHolder helper, RecentInfo item) {
        // The peer's member id is the second part returned by IMSessionManager.splitSessionId,
        // parsed with Integer.valueOf. A non-numeric part throws NumberFormatException, which is
        // not caught here.
        UserInfoEntity userInfoEntity =
                imService.getImUserInfoManager().getUserInfoByMemberId(Integer.valueOf(IMSessionManager.splitSessionId(item.getSessionId())[1]));
        if (userInfoEntity != null) {
            // Only blank fields are filled, so a title or icon already on the session wins over
            // the cached nickname and avatar.
            if(TextUtils.isEmpty(item.getSessionTitle())){
                item.setSessionTitle(userInfoEntity.getNiceName());
            }
            if(TextUtils.isEmpty(item.getIcon())){
                item.setIcon(userInfoEntity.getAvatar());
            }
        }
        if (!TextUtils.isEmpty(item.getSessionTitle())) {
            helper.setText(R.id.tv_name, item.getSessionTitle());
        } else {
            // Without a title from either the session or the cache, the peer id is shown as the
            // name.
            helper.setText(R.id.tv_name, item.getPeerId()+"");
        }
        helper.setText(R.id.tv_time, DateUtils.formatRimetShowTime(mContext, item.getUpdateDate(), false));
        // Counts from 1 to 99 are shown as numbers and counts of 100 or more as "99+"; zero or
        // below hides the badge. For example, 150 shows "99+".
        if ((item.getUnReadCnt()) > 0) {
            helper.getView(R.id.bdv_count).setVisibility(View.VISIBLE);
            if ((item.getUnReadCnt()) < 100) {
                helper.setText(R.id.bdv_count, "" + item.getUnReadCnt());
            } else {
                helper.setText(R.id.bdv_count, "99+");
            }
        } else {
            helper.getView(R.id.bdv_count).setVisibility(View.GONE);
        }
        helper.getView(R.id.tv_opeartion).setVisibility(View.GONE);
        // Types 1 and 7 are rendered as HTML text, 2, 3, 4 and 6 as fixed labels, -1 as blank, and
        // type 5 and unlisted types as a generic new-message line.
        if (item.getLatestMsgType() == 1) {
            helper.setText(R.id.tv_content, Html.fromHtml(item.getLatestMsg()));
        } else if (item.getLatestMsgType() == 2) {
            helper.setText(R.id.tv_content, "[图片]");
        } else if (item.getLatestMsgType() == 3) {
            helper.setText(R.id.tv_content, "[语音]");
        } else if (item.getLatestMsgType() == 4) {
            helper.setText(R.id.tv_content, "[视频]");
        } else if (item.getLatestMsgType() == 5) {
            helper.setText(R.id.tv_content, "你有一条新的信息");
        } else if (item.getLatestMsgType() == 6) {
            helper.setText(R.id.tv_content, "[地理位置]");
        } else {
            if (item.getLatestMsgType() == 7) {
                helper.setText(R.id.tv_content, Html.fromHtml(item.getLatestMsg()));
            } else {
                if (item.getLatestMsgType() == -1) {
                    helper.setText(R.id.tv_content, "");
                } else {
                    helper.setText(R.id.tv_content, "你有一条新的信息");
                }

            }
        }
        if (!TextUtils.isEmpty(item.getIcon())) {
            Picasso.with(mContext).load(item.getIcon())
                    .error(R.drawable.head_protrait_defult)
                    .into((CircleImageView) helper.getView(R.id.iv_pic));
        } else {
            // An empty icon sets the default avatar directly so a recycled view does not keep
            // another user's picture, nor get it from a load still pending for that view.
            Picasso.with(mContext).cancelRequest((CircleImageView) helper.getView(R.id.iv_pic));
            helper.setImageResource(R.id.iv_pic, R.drawable.head_protrait_defult);
        }

        helper.addOnClickListener(R.id.iv_pic);
    }
}
