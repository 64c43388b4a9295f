/*
 * Shows a pull-to-refresh, paged list of recommended users and lets the user send a greeting to
 * any of them. Nothing is set up until the fragment is first shown and the IM service connects;
 * the connect callback then builds the views, the request and the adapter, and fires the first
 * refresh. Each request goes through run() with a task id and is executed in doInBackground. Its
 * outcome is handled in onDataSuc, onDataFail and onDataFinish, which switch on the same id.
 * Paging state lives in headBean, which recommendReq holds, so replacing its PageBean changes
 * which page the next recommend call asks for.
 */
package com.evmelio.ouyu.fragment.index;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.SimpleClickListener;
import com.chad.library.adapter.base.loadmore.SimpleLoadMoreView;
import com.google.gson.Gson;
import com.hl.tf.protocol.AckBean;
import com.hl.tf.protocol.HeadBean;
import com.hl.tf.protocol.HiBean;
import com.hl.tf.protocol.PageBean;
import com.hl.tf.protocol.RecommendReq;
import com.hl.tf.protocol.SearchResult;
import com.hl.tf.protocol.UserBeanBase;
import com.evmelio.libraries.log.GLog;
import com.evmelio.libraries.utils.DialogToastUtils;
import com.evmelio.libraries.widget.recyclerview.WrapContentLinearLayoutManager;
import com.evmelio.ouyu.R;
import com.evmelio.ouyu.activity.users.UserDetailsActivity;
import com.evmelio.ouyu.adapter.index.PraviteDateAdapter;
import com.evmelio.ouyu.base.BaseLazyFragment;
import com.evmelio.ouyu.common.RecommendType;
import com.evmelio.ouyu.db.SayHiDao;
import com.evmelio.ouyu.imservice.IMServiceConnector;
import com.evmelio.ouyu.imservice.SayHiMessageFromMineController;
import com.evmelio.ouyu.imservice.service.IMService;
import com.evmelio.ouyu.net.thrift.ThriftUtils;

import java.util.ArrayList;

public class PraviteDateFragment extends BaseLazyFragment implements SwipeRefreshLayout.OnRefreshListener, BaseQuickAdapter.RequestLoadMoreListener {

    /**
     * Task id for fetching a page of recommended users; SAYHI below is the id for sending a
     * greeting.
     */
    public static final int RECOMMENDLIST = 1000;
    public static final int SAYHI = 10001;
    @BindView(R.id.swipeLayout)
    SwipeRefreshLayout swipeLayout;
    @BindView(R.id.rv_list)
    RecyclerView mRecyclerView;
    private Unbinder unbinder;
    /**
     * True when the next recommend result should replace the list rather than be appended;
     * onRefresh sets it and each successful page clears it.
     */
    boolean isFirst = true;
    private RecommendReq recommendReq;
    private ArrayList<UserBeanBase> mDataList;
    private PraviteDateAdapter praviteDateAdapter;

    IMService imService;
    SayHiMessageFromMineController sayHiMessageFromMineController;
    SayHiDao sayHiDao;
    UserBeanBase userBeanBase;
    /**
     * Adapter position of the row whose greeting button was tapped, redrawn once the greeting
     * succeeds.
     */
    int postion;
    /**
     * Shared with recommendReq; its PageBean is the paging cursor that onRefresh resets and
     * onDataSuc advances.
     */
    HeadBean headBean;
    private Context context;


    /**
     * All setup happens here, in a fixed order: initData must run before initAdapter, which hands
     * the adapter sayHiDao and mDataList, and both must run before onRefresh, which uses the
     * adapter and headBean.
     */
    private IMServiceConnector imServiceConnector = new IMServiceConnector() {
        @Override
        public void onIMServiceConnected() {
            imService = imServiceConnector.getIMService();
            initView();
            initData();
            initAdapter();
            onRefresh();

        }

        @Override
        public void onIMServiceDisconnected() {

        }
    };
    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_video_love, container, false);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    private void initView() {
        swipeLayout.setColorSchemeResources(R.color.colorPrimary);
        // A single-column list.
        mRecyclerView.setLayoutManager(new WrapContentLinearLayoutManager(getContext()));
        swipeLayout.setOnRefreshListener(this);

    }

    private void initData() {
        sayHiMessageFromMineController = new SayHiMessageFromMineController(imService);
        sayHiDao = new SayHiDao(getContext());
        recommendReq = new RecommendReq();
        // Page size is 20 rows; this same headBean instance is placed in recommendReq below, so
        // later setPb calls on it reach the request.
        headBean = ThriftUtils.getHeadBean(getContext(), null);
        headBean.setPb(new PageBean().setRowNumber(20));

        recommendReq.setHb(headBean);
        recommendReq.setPosition(RecommendType.PRAVITEDATE_TYPE.getDate());
        mDataList = new ArrayList<>();
    }

    private void initAdapter() {
        praviteDateAdapter = new PraviteDateAdapter(R.layout.item_pravite_date, mDataList);
        // The adapter receives the same sayHiDao instance that onDataSuc writes greeting records
        // to.
        praviteDateAdapter.setSayHiDao(sayHiDao);
        praviteDateAdapter.openLoadAnimation();
        mRecyclerView.setAdapter(praviteDateAdapter);
        praviteDateAdapter.setLoadMoreView(new SimpleLoadMoreView());
        // Reaching the end of the list calls onLoadMoreRequested on this fragment.
        praviteDateAdapter.setOnLoadMoreListener(this);

        mRecyclerView.addOnItemTouchListener(new SimpleClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Tapping a row opens the detail screen for that row's user id.
                UserDetailsActivity.startActivity(getActivity(), ((UserBeanBase) adapter.getData().get(position)).getId());
            }

            @Override
            public void onItemLongClick(BaseQuickAdapter adapter, View view, int position) {

            }

            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {

                switch (view.getId()) {
                    // Only the row's begin_date child starts a greeting; the row's user object
                    // reaches doInBackground as params[0].
                    case R.id.begin_date://sayhi
                        run(SAYHI, adapter.getData().get(position));
                        postion = position;
                        break;

                }
            }

            @Override
            public void onItemChildLongClick(BaseQuickAdapter adapter, View view, int position) {

            }
        });
    }

    @Override
    protected void onFirstUserVisible() {
        // Connecting is deferred to the first time the fragment is shown; the rest of setup
        // follows in onIMServiceConnected.
        imServiceConnector.connect(getActivity());

    }

    @Override
    protected void onUserVisible() {
    }

    @Override
    protected void onUserInvisible() {
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the ButterKnife view bindings before the IM service is disconnected.
        unbinder.unbind();
        if (imServiceConnector != null) {
            imServiceConnector.disconnect(getActivity());
        }
    }

    //开始请求
    @Override
    public void onDataStart(int taskId) {
        super.onDataStart(taskId);

    }

    //后台请求
    @Override
    public Object doInBackground(int taskId, Object... params) throws Exception {
        Object result = null;
        switch (taskId) {

            case RECOMMENDLIST:
                // Logs the full request as JSON, paging cursor included.
                GLog.json(TAG, new Gson().toJson(recommendReq));
                result = ThriftUtils.getTFInstance().client().recommend(recommendReq);
                break;
            case SAYHI://打招呼

                // With no user passed, result stays null.
                if (params[0] != null) {
                    userBeanBase = (UserBeanBase) params[0];
                    HiBean hiBean = new HiBean();
                    hiBean.setHb(ThriftUtils.getHeadBean(getContext(),null));
                    // The recipient is sent as the user id in string form.
                    hiBean.setToName(userBeanBase.getId()+"");
                    result = ThriftUtils.getTFInstance().client().sayhi(hiBean);
                }
                break;
        }
        return result;
    }

    @Override
    public void onDataSuc(int taskid, Object result) {
        try {
            switch (taskid) {

                case RECOMMENDLIST:
                    praviteDateAdapter.loadMoreComplete();
                    // Load-more was switched off by onRefresh and is turned back on only when a
                    // page arrives.
                    praviteDateAdapter.setEnableLoadMore(true);
                    SearchResult searchResult = (SearchResult) result;
                    // Example: a refresh sets isFirst, so a first page of, say, 20 users replaces
                    // the list; a later load-more appends the next 20, giving 40 rows.
                    if (isFirst) {
                        praviteDateAdapter.setNewData(searchResult.getUserList());
                    } else {
                        praviteDateAdapter.addData(searchResult.getUserList());
                    }


                    // A returned PageBean becomes the cursor for the next request; when the ack
                    // carries none, the footer is switched to its end state and no further pages
                    // are requested.
                    if (searchResult.getAck().getPb() != null) {
                        headBean.setPb(searchResult.getAck().getPb());
                    } else {
                        praviteDateAdapter.loadMoreEnd();
                    }
                    isFirst = false;

                    break;
                case SAYHI://打招呼
                    // The ack's extra map goes to the IM controller only when the call returned
                    // something, while the local greeting record below is written either way.
                    if (result != null) {
                        sayHiMessageFromMineController.saveSayHi(userBeanBase.getId(), ((AckBean) result).getExtramap());
                    }
                    // Keeps one greeting record per user id: it is updated if present and inserted
                    // otherwise.
                    if (sayHiDao.getSayHi(userBeanBase.getId()) != null) {
                        sayHiDao.updateSayHi(userBeanBase.getId());
                    } else {
                        sayHiDao.insertSayhi(userBeanBase.getId());
                    }

                    praviteDateAdapter.notifyItemChanged(postion);
                    DialogToastUtils.showToast(getContext(), "打招呼成功！");

                    break;


            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDataFail(int taskId, Object o) {
        switch (taskId) {
            case RECOMMENDLIST:
                // A failed page leaves the load-more row offering another try.
                praviteDateAdapter.loadMoreFail();
                break;
            case SAYHI://打招呼

                try {
                    // An AckBean failure carries the server's description, which is shown; any
                    // other failure shows a generic message.
                    if (o != null && o instanceof AckBean) {
                        AckBean ackBean = (AckBean) o;
                        DialogToastUtils.showToastCenter(getContext(), ackBean.getAckDesc());
                    } else {
                        DialogToastUtils.showToastCenter(getContext(), "打招呼失败！");
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }

                break;
        }
    }

    @Override
    public void onDataFinish(int taskId) {

        switch (taskId) {
            case RECOMMENDLIST:
                try {
                    // Re-enables the pull-to-refresh that onLoadMoreRequested disabled, and stops
                    // the refresh spinner.
                    swipeLayout.setEnabled(true);
                    swipeLayout.setRefreshing(false);
                } catch (Exception e) {
                    e.printStackTrace();

                }
                break;
        }
    }


    @Override
    public void onRefresh() {
        // Resets to page one: the next result replaces the list, load-more stays off until it
        // arrives, and the cursor is a fresh 20-row PageBean.
        isFirst = true;
        praviteDateAdapter.setEnableLoadMore(false);
        headBean.setPb(new PageBean().setRowNumber(20));
        run(RECOMMENDLIST);
    }

    @Override
    public void onLoadMoreRequested() {
        // Pull-to-refresh is off while a page loads, so a refresh and a load-more don't run
        // together; onDataFinish turns it back on.
        swipeLayout.setEnabled(false);
        // The request is sent after a 1000 ms delay.
        mRecyclerView.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Qualified with the fragment because an unqualified run() here would call this
                // Runnable's own run().
                PraviteDateFragment.this.run(RECOMMENDLIST);

            }
        }, 1000);
    }
}
