/*
 * Shows a paged list of users linked to the current member by attention, with type choosing which
 * of two lists is queried. On the BE_ATTION_TYPE list, a blurred cover with a VIP button hides the
 * rows unless the user has super-VIP days left. A PayEvent reporting a successful super-VIP
 * payment removes that cover. Views and the AttentionReq are built in onCreateView, the first page
 * (task 1000) loads on first visibility, and later pages follow load-more requests. Task 1001
 * cancels one attention after a long press and then reloads from page one. Paging shares
 * headBean's PageBean with isFirst, as rows are either replaced or appended.
 */
package com.evmelio.ouyu.fragment.users;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.SimpleClickListener;
import com.chad.library.adapter.base.loadmore.SimpleLoadMoreView;
import com.hl.tf.protocol.AttentionReq;
import com.hl.tf.protocol.AttentionResult;
import com.hl.tf.protocol.HeadBean;
import com.hl.tf.protocol.PageBean;
import com.hl.tf.protocol.UserBeanBase;
import com.evmelio.libraries.utils.DialogToastUtils;
import com.evmelio.libraries.widget.blurring.BlurringView;
import com.evmelio.libraries.widget.recyclerview.WrapContentLinearLayoutManager;
import com.evmelio.ouyu.R;
import com.evmelio.ouyu.activity.charge.ChargeVipListActivty;
import com.evmelio.ouyu.activity.charge.PayEvent;
import com.evmelio.ouyu.activity.users.UserAttentionAndBeAttentionListActivity;
import com.evmelio.ouyu.activity.users.UserDetailsActivity;
import com.evmelio.ouyu.adapter.users.AttentionUsersAdapter;
import com.evmelio.ouyu.base.BaseLazyFragment;
import com.evmelio.ouyu.net.thrift.ThriftUtils;
import com.evmelio.ouyu.utils.UserUtils;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class AttentionListFragment extends BaseLazyFragment implements BaseQuickAdapter.RequestLoadMoreListener {
    @BindView(R.id.iv_title_back)
    ImageView ivTitleBack;
    @BindView(R.id.iv_title_close)
    ImageView ivTitleClose;
    @BindView(R.id.iv_tips)
    ImageView ivTips;
    @BindView(R.id.tv_center)
    TextView tvCenter;
    @BindView(R.id.iv_right)
    ImageView ivRight;
    @BindView(R.id.tv_right)
    TextView tvRight;
    @BindView(R.id.rl_right)
    RelativeLayout rlRight;
    @BindView(R.id.rl_left)
    RelativeLayout rlLeft;
    @BindView(R.id.rv_list)
    RecyclerView rvList;
    @BindView(R.id.bv_bg)
    BlurringView bvBg;
    @BindView(R.id.bt_get_vip)
    Button btGetVip;
    /**
     * Cover holding the blur and the VIP button. Shown or hidden in initView and hidden by a
     * successful super-VIP PayEvent.
     */
    @BindView(R.id.rv_bg)
    RelativeLayout rvBg;

    List<UserBeanBase> userBeanBaseList;//关注列表
    AttentionUsersAdapter attentionUsersAdapter;
    private Unbinder unbinder;
    AttentionReq attentionReq;
    HeadBean headBean;
    /**
     * True until the first page arrives. Cancelling an attention sets it back to true so the
     * reload replaces the rows.
     */
    boolean isFirst = true;

    /**
     * Selects the list. It is compared with UserAttentionAndBeAttentionListActivity's ATTION_TYPE
     * and BE_ATTION_TYPE, and sent as the request's atype.
     */
    int type;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.activity_visit_list, container, false);
        unbinder = ButterKnife.bind(this, view);
        // A view made again keeps the one registration, which onDestroy ends.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        initView(view);
        initData();
        return view;
    }

    /**
     * Sets type directly on the new instance. initView and initData read it, so it must be in
     * place before the view is created.
     */
    public static AttentionListFragment getInstance(int type) {
        AttentionListFragment attentionListFragment = new AttentionListFragment();
        attentionListFragment.type = type;
        return attentionListFragment;
    }
    private void initView(View view) {
        View titleView = view.findViewById(R.id.ly_title);
        // The layout's own title bar and tips icon are hidden in this fragment.
        titleView.setVisibility(View.GONE);
        ivTips.setVisibility(View.GONE);
        if (type == UserAttentionAndBeAttentionListActivity.BE_ATTION_TYPE) {
            // Example: 3 super-VIP days hides the cover, 0 shows it.
            if (UserUtils.getUserInfo(getContext()).getSvipdays() > 0) {
                rvBg.setVisibility(View.GONE);
            } else {
                rvBg.setVisibility(View.VISIBLE);
            }
            bvBg.setBlurredView(rvList);
            btGetVip.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Opens the charge screen on the super-VIP tier. A later PayEvent for that
                    // tier is what hides the cover.
                    ChargeVipListActivty.startActivty(getActivity(),  ChargeVipListActivty.SUPER_VIP);
                }
            });
            // An empty listener still makes bvBg clickable, so taps on it are consumed there.
            bvBg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });
        } else if (type == UserAttentionAndBeAttentionListActivity.ATTION_TYPE) {
            // The user's own attention list is never covered. Any other type leaves rvBg as the
            // layout declares it.
            rvBg.setVisibility(View.GONE);
        }


        rvList.setLayoutManager(new WrapContentLinearLayoutManager(getContext()));
        userBeanBaseList = new ArrayList<>();
        // The adapter also receives bvBg along with the shared userBeanBaseList.
        attentionUsersAdapter = new AttentionUsersAdapter(userBeanBaseList,bvBg);
        attentionUsersAdapter.openLoadAnimation();
        attentionUsersAdapter.setLoadMoreView(new SimpleLoadMoreView());
        attentionUsersAdapter.setOnLoadMoreListener(this);
        rvList.setAdapter(attentionUsersAdapter);
        rvList.addOnItemTouchListener(new SimpleClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                UserBeanBase bean = (UserBeanBase) adapter.getData().get(position);
                UserDetailsActivity.startActivity(getActivity(), bean.getId());
            }

            @Override
            public void onItemLongClick(BaseQuickAdapter adapter, View view, int position) {
                // Only the ATTION_TYPE list offers cancelling. Confirming runs task 1001 with the
                // user's id, which doInBackground casts back to int.
                if(type ==UserAttentionAndBeAttentionListActivity.ATTION_TYPE){
                    UserBeanBase userBeanBase = (UserBeanBase) adapter.getData().get(position);
                    new AlertDialog.Builder(getContext())
                            .setMessage("是否取消关注  " + userBeanBase.getName())
                            .setPositiveButton(R.string.text_enter, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    run(1001,userBeanBase.getId());
                                    dialog.dismiss();
                                }
                            }).setNegativeButton(R.string.text_cancel, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    }).show();
                }
            }
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
            }

            @Override
            public void onItemChildLongClick(BaseQuickAdapter adapter, View view, int position) {

            }
        });
    }


    /**
     * Type and the logged-in member id fix the query once. After that, only headBean's PageBean
     * changes, starting at 20 rows.
     */
    private void initData() {
        attentionReq = new AttentionReq();
        headBean = ThriftUtils.getHeadBean(getContext(), null);
        headBean.setPb(new PageBean().setRowNumber(20));
        attentionReq.setHb(headBean);
        attentionReq.setUid(UserUtils.getMemberId(getContext()));
        attentionReq.setAtype(type);
    }

    //接收消息
    public void onEventMainThread(PayEvent payEvent) {
        // A super-VIP payment with status 1 removes the cover.
        if(payEvent.getPayType() == ChargeVipListActivty.SUPER_VIP){
            switch (payEvent.getPayStatus()) {
                case 1:
                    rvBg.setVisibility(View.GONE);
                    break;
            }
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // unbinder is null if onCreateView never ran, so unbind is skipped then.
        if (unbinder != null) {
            unbinder.unbind();
        }
        // Unregisters only when registered, matching the guarded register in onCreateView.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }

    }

    @Override
    protected void onFirstUserVisible() {
        // Only the first visibility loads the list. Later visibility changes do nothing.
        run(1000);
    }

    @Override
    protected void onUserVisible() {

    }

    @Override
    protected void onUserInvisible() {

    }

    @Override
    public void onDataStart(int taskId) {
        super.onDataStart(taskId);
    }

    @Override
    public Object doInBackground(int taskId, Object... objects) throws Exception {
        switch (taskId) {
            case 1000:
                // Sends the page currently held by headBean.
                return ThriftUtils.getTFInstance().client().attentionlist(attentionReq);
            case 1001:
                // objects[0] is the boxed int passed as run(1001, id).
                int memberId= (int) objects[0];
                // 2: cancel the attention
                return ThriftUtils.getTFInstance().client().attention(ThriftUtils.getHeadBean(getContext(), null),memberId,2);
        }
        return null;
    }

    @Override
    public void onDataSuc(int taskid, Object result) {
        switch (taskid) {
            case 1000:
                try {
                    AttentionResult attentionResult = (AttentionResult) result;
                    // Ends the footer's loading state before the rows are applied.
                    attentionUsersAdapter.loadMoreComplete();
                    attentionUsersAdapter.setEnableLoadMore(true);
                    if (isFirst) {
                        attentionUsersAdapter.setNewData(attentionResult.getUserlist());
                        // A null or empty first page puts the shared empty layout into rvList's
                        // parent.
                        if (attentionResult.getUserlist() == null || attentionResult.getUserlist().size() == 0) {
                            attentionUsersAdapter.setEmptyView(R.layout.empty_view, (ViewGroup) rvList.getParent());
                        }
                    } else {
                        attentionUsersAdapter.addData(attentionResult.getUserlist());
                    }

                    // A returned PageBean becomes the next request's cursor. A null one puts the
                    // footer in its end state.
                    if (attentionResult.getAck().getPb() != null) {
                        headBean.setPb(attentionResult.getAck().getPb());
                    } else {
                        attentionUsersAdapter.loadMoreEnd();
                    }

                    // This check overrides the earlier setEnableLoadMore(true). Load-more stays on
                    // while a page fills the requested 20 rows.
                    if (attentionResult.getUserlist() != null && attentionResult.getUserlist().size() >= 20) {
                        attentionUsersAdapter.setEnableLoadMore(true);
                    } else {
                        attentionUsersAdapter.setEnableLoadMore(false);
                    }
                    // From here on, load-more results are appended rather than replacing the list.
                    isFirst = false;
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case 1001:
                try {
                    DialogToastUtils.showToast(getContext(), "取消关注成功！");
                    // Success resets isFirst and the PageBean to 20 rows, then fetches the list
                    // again from page one.
                    isFirst = true;
                    headBean.setPb(new PageBean().setRowNumber(20));
                    run(1000);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
        }
    }

    @Override
    public void onDataFail(int taskId, Object result) {
        switch (taskId) {
            case 1000:
                // A failed list request shows the empty layout. The load-more footer is left as it
                // was.
                attentionUsersAdapter.setEmptyView(R.layout.empty_view, (ViewGroup) rvList.getParent());
                break;
            case 1001:
                DialogToastUtils.showToast(getContext(), "系统错误，取消关注失败！");
                break;
        }
    }

    @Override
    public void onDataFinish(int taskId) {
        // Nothing extra is done here. Load-more and the empty view are all handled in onDataSuc
        // and onDataFail.
        super.onDataFinish(taskId);
    }

    @Override
    public void onLoadMoreRequested() {
        // The next page is requested after a one-second delay. With no swipe layout here, nothing
        // else is locked while it loads.
        rvList.postDelayed(new Runnable() {
            @Override
            public void run() {
                AttentionListFragment.this.run(1000);
            }
        }, 1000);
    }

}
