/*
 * Lists the users who visited the current user's profile, fetching them page by page through the
 * Thrift visit call. headBean carries a PageBean asking for 20 rows. Each response's page bean is
 * copied back into headBean, so the next load-more request continues where the last one ended.
 * Users without super VIP days see the list under a blur overlay with a button to buy super VIP,
 * and a super VIP PayEvent with status 1 removes that overlay. The activity registers on EventBus
 * in onCreate and unregisters in onDestroy.
 */
package com.evmelio.ouyu.activity.users;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.chad.library.adapter.base.loadmore.SimpleLoadMoreView;
import com.hl.tf.protocol.HeadBean;
import com.hl.tf.protocol.PageBean;
import com.hl.tf.protocol.VisitResult;
import com.hl.tf.protocol.VisitUserBean;
import com.evmelio.libraries.widget.blurring.BlurringView;
import com.evmelio.libraries.widget.recyclerview.WrapContentLinearLayoutManager;
import com.evmelio.ouyu.R;
import com.evmelio.ouyu.activity.charge.ChargeVipListActivty;
import com.evmelio.ouyu.activity.charge.PayEvent;
import com.evmelio.ouyu.adapter.users.VisitorItemAdapter;
import com.evmelio.ouyu.base.BaseActivity;
import com.evmelio.ouyu.net.thrift.ThriftUtils;
import com.evmelio.ouyu.utils.UserUtils;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * 访客列表
 */

public class VisitorListActivity extends BaseActivity implements BaseQuickAdapter.RequestLoadMoreListener {

    public static final int VISITOR_LIST = 1000;

    @BindView(R.id.iv_title_close)
    ImageView ivTitleClose;
    @BindView(R.id.iv_title_back)
    ImageView ivTitleBack;
    @BindView(R.id.rl_left)
    RelativeLayout rlLeft;
    @BindView(R.id.tv_center)
    TextView tvCenter;
    @BindView(R.id.tv_right)
    TextView tvRight;
    @BindView(R.id.iv_right)
    ImageView ivRight;
    @BindView(R.id.rl_right)
    RelativeLayout rlRight;
    @BindView(R.id.rv_list)
    RecyclerView rvList;
    @BindView(R.id.bv_bg)
    BlurringView bvBg;
    @BindView(R.id.bt_get_vip)
    Button btGetVip;
    @BindView(R.id.rv_bg)
    RelativeLayout rvBg;
    List<VisitUserBean> visitUserList;
    VisitorItemAdapter visitorItemAdapter;

    HeadBean headBean;

    /**
     * True until the first successful response. That response replaces the adapter's data, and
     * later responses are appended.
     */
    boolean isFirst = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        setContentView(R.layout.activity_visit_list);
        ButterKnife.bind(this);
        EventBus.getDefault().register(this);

        initView();
    }

    private void initView() {
        tvCenter.setText("谁看过我");

        // Any positive count of super VIP days hides the overlay; zero or less keeps the list
        // blurred behind it.
        if (UserUtils.getUserInfo(this).getSvipdays() > 0)
            rvBg.setVisibility(View.GONE);
        else
            rvBg.setVisibility(View.VISIBLE);

        // The blur view is pointed at the list so it blurs the list's content. The adapter also
        // receives the blur view.
        bvBg.setBlurredView(rvList);

        rvList.setLayoutManager(new WrapContentLinearLayoutManager(this));

        visitUserList = new ArrayList<>();
        visitorItemAdapter = new VisitorItemAdapter(visitUserList, bvBg);
        visitorItemAdapter.openLoadAnimation();
        visitorItemAdapter.setLoadMoreView(new SimpleLoadMoreView());
        visitorItemAdapter.setOnLoadMoreListener(this);

        rvList.setAdapter(visitorItemAdapter);

        rvList.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The row's user comes from the adapter's current data at the clicked position,
                // and the id passed on is taken from its ubb field.
                VisitUserBean visitUserBean = (VisitUserBean) adapter.getData().get(position);
                UserDetailsActivity.startActivity(VisitorListActivity.this, visitUserBean.getUbb().getId());
            }
        });

        // Setting even an empty listener makes the blur view clickable, so taps on it are consumed
        // and do not reach views behind it.
        bvBg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

        btGetVip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ChargeVipListActivty.startActivty(VisitorListActivity.this, ChargeVipListActivty.SUPER_VIP);
            }
        });

        rlLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Built once and reused by every request; each response replaces its page bean to move the
        // paging forward.
        headBean = ThriftUtils.getHeadBean(this, null);
        headBean.setPb(new PageBean().setRowNumber(20));

        run(VISITOR_LIST);

    }

    @Override
    public void onDataStart(int taskId) {

    }

    @Override
    public Object doInBackground(int taskId, Object... params) throws Exception {
        Object object = null;
        switch (taskId) {
            case VISITOR_LIST:
                object = ThriftUtils.getTFInstance().client().visit(headBean);
                break;
        }
        return object;
    }

    @Override
    public void onDataSuc(int taskId, Object result) {
        switch (taskId) {
            case VISITOR_LIST:
                try {
                    visitorItemAdapter.loadMoreComplete();
                    VisitResult visitResult = (VisitResult) result;
                    // The first page replaces any rows already shown, and later pages are added
                    // after them.
                    if (isFirst)
                        visitorItemAdapter.setNewData(visitResult.getUserlist());
                    else
                        visitorItemAdapter.addData(visitResult.getUserlist());
                    // A null page bean in the ack means there are no further pages, so load-more
                    // is ended. Otherwise it becomes the position the next request continues from.
                    if (visitResult.getAck().getPb() != null)
                        headBean.setPb(visitResult.getAck().getPb());
                    else
                        visitorItemAdapter.loadMoreEnd();
                    // Load-more stays on while a response fills the requested 20 rows.
                    if (visitResult.getUserlist() != null && visitResult.getUserlist().size() >= 20)
                        visitorItemAdapter.setEnableLoadMore(true);
                    else
                        visitorItemAdapter.setEnableLoadMore(false);
                    // Cleared only after the first response is handled without an exception, so a
                    // failed first parse keeps the next page in replace mode.
                    isFirst = false;
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
        }
    }

    @Override
    public void onDataFail(int taskId, Object o) {
        super.onDataFail(taskId, o);
    }

    @Override
    public void onDataFinish(int taskId) {

    }


    public void onEventMainThread(PayEvent payEvent) {
        // Only super VIP payments with status 1 remove the overlay; other pay types and statuses
        // are ignored.
        if (payEvent.getPayType() == ChargeVipListActivty.SUPER_VIP) {
            switch (payEvent.getPayStatus()) {
                case 1:
                    rvBg.setVisibility(View.GONE);
                    break;
            }
        }
    }


    @Override
    public void onLoadMoreRequested() {
        // The next page is requested after a one-second delay, using the page bean stored from the
        // previous response.
        rvList.postDelayed(new Runnable() {
            @Override
            public void run() {
                VisitorListActivity.this.run(VISITOR_LIST);
            }
        }, 1000L);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering stops pay events from reaching this screen after it is destroyed.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }

    }
}
