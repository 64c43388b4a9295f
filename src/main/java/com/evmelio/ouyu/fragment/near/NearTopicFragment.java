/*
 * Shows a paged list of activity posts in a swipe-to-refresh RecyclerView and lets the user say hi
 * to a post's author or open a chat with them. Nothing is built until the fragment first becomes
 * visible. That connects the IM service, and only once it connects are the views, request state
 * and adapter set up and the first refresh started. Each network call goes through run with a task
 * id: doInBackground makes the Thrift call, and onDataSuc, onDataFail and onDataFinish handle the
 * outcome under the same id. Paging state is headBean's PageBean plus isFirst, which picks between
 * replacing and appending rows.
 */
package com.evmelio.ouyu.fragment.near;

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
import com.hl.tf.protocol.ActiveBean;
import com.hl.tf.protocol.ActiveResult;
import com.hl.tf.protocol.HeadBean;
import com.hl.tf.protocol.HiBean;
import com.hl.tf.protocol.PageBean;
import com.hl.tf.protocol.PullReq;
import com.hl.tf.protocol.UserBeanBase;
import com.evmelio.libraries.log.GLog;
import com.evmelio.libraries.utils.DialogToastUtils;
import com.evmelio.libraries.widget.recyclerview.WrapContentLinearLayoutManager;
import com.evmelio.ouyu.R;
import com.evmelio.ouyu.activity.message.MessageActivity;
import com.evmelio.ouyu.adapter.near.DynamicAdapter;
import com.evmelio.ouyu.base.BaseLazyFragment;
import com.evmelio.ouyu.common.RecommendType;
import com.evmelio.ouyu.db.SayHiDao;
import com.evmelio.ouyu.imservice.IMServiceConnector;
import com.evmelio.ouyu.imservice.SayHiMessageFromMineController;
import com.evmelio.ouyu.imservice.manager.IMSessionManager;
import com.evmelio.ouyu.imservice.service.IMService;
import com.evmelio.ouyu.net.thrift.ThriftUtils;
import com.evmelio.ouyu.utils.UserUtils;

import java.util.ArrayList;

public class NearTopicFragment extends BaseLazyFragment implements SwipeRefreshLayout.OnRefreshListener, BaseQuickAdapter.RequestLoadMoreListener, NearPeopleFragment.PublicTopic {
    /**
     * Task ids handed to run. Each one selects a branch in doInBackground and in every onData
     * callback below.
     */
    public final static int DYNAMICLIST = 1000;
    public final static int SAYHI = 1001;
    public final static int PUSHME = 1002;


    @BindView(R.id.rv_list)
    RecyclerView mRecyclerView;
    @BindView(R.id.swipeLayout)
    SwipeRefreshLayout swipeLayout;


    private ArrayList<ActiveBean> mDataList;
    private DynamicAdapter dynamicAdapter;
    private Unbinder unbinder;
    /**
     * Built once in initData. After that, refresh and paging change only headBean's PageBean and
     * never rebuild this request.
     */
    private PullReq pullReq;
    HeadBean headBean;
    boolean isFirst = true;//第一页还是下一页
    /**
     * Adapter position of the last tapped say-hi row. onDataSuc uses it to redraw just that row.
     */
    int postion;

    IMService imService;
    /**
     * Created in initData from imService, so it only exists after the IM service has connected.
     */
    SayHiMessageFromMineController sayHiMessageFromMineController;
    SayHiDao sayHiDao;
    /**
     * Author of the post last sent in a SAYHI task. doInBackground writes it and onDataSuc reads
     * its id to record the greeting.
     */
    UserBeanBase userBeanBase;

    /**
     * Setup waits for this callback because initData builds the say-hi controller from imService.
     * initView, initData and initAdapter must run in this order: the adapter wraps the mDataList
     * made in initData, and onRefresh needs both dynamicAdapter and headBean to exist.
     */
    private IMServiceConnector imServiceConnector = new IMServiceConnector() {
        @Override
        public void onIMServiceDisconnected() {

        }

        @Override
        public void onIMServiceConnected() {
            imService = imServiceConnector.getIMService();
            initView();
            initData();
            initAdapter();
            onRefresh();
        }
    };


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_video_love, container, false);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    private void initView() {

        swipeLayout.setColorSchemeResources(R.color.colorPrimary);
        mRecyclerView.setLayoutManager(new WrapContentLinearLayoutManager(getContext()));
        swipeLayout.setOnRefreshListener(this);
    }

    private void initData() {
        sayHiMessageFromMineController = new SayHiMessageFromMineController(imService);
        pullReq = new PullReq();
        headBean = ThriftUtils.getHeadBean(getContext(), null);
        // First request asks for 20 rows. onRefresh repeats this same reset before reloading.
        headBean.setPb(new PageBean().setRowNumber(20));
        pullReq.setHb(headBean);
        pullReq.setPosition(RecommendType.REGISTER_TYPE.getDate());
        mDataList = new ArrayList<>();
        sayHiDao = new SayHiDao(getContext());
    }

    private void initAdapter() {
        // The adapter is built on mDataList, the list created in initData.
        dynamicAdapter = new DynamicAdapter(mDataList);
        dynamicAdapter.openLoadAnimation();
        // The adapter gets the same SayHiDao that onDataSuc writes to after a successful greeting.
        dynamicAdapter.setSayHiDao(sayHiDao);
        mRecyclerView.setAdapter(dynamicAdapter);
        dynamicAdapter.setLoadMoreView(new SimpleLoadMoreView());
        dynamicAdapter.setOnLoadMoreListener(this);
        // Whole-row taps and long presses do nothing. Only the two child views handled in
        // onItemChildClick act.
        mRecyclerView.addOnItemTouchListener(new SimpleClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {

            }

            @Override
            public void onItemLongClick(BaseQuickAdapter adapter, View view, int position) {
            }

            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                switch (view.getId()) {
                    case R.id.ll_sayhi:
                        // The tapped ActiveBean is passed to doInBackground as objects[0]. The row
                        // position is kept so the result can refresh that row.
                        run(SAYHI, adapter.getData().get(position));
                        postion = position;
                        break;
                    case R.id.ll_chat:
                        // The session id is built from the logged-in member id and the post
                        // author's id. The author's name and head image go along for the chat
                        // screen, with this class's simple name as the caller tag.
                        MessageActivity.startActivity(getContext(), IMSessionManager.getSessionId(UserUtils.getMemberId(getContext()), ((ActiveBean) adapter.getData().get(position)).getUbb().getId()), ((ActiveBean) adapter.getData().get(position)).getUbb().getName(), ((ActiveBean) adapter.getData().get(position)).getUbb().getHeadimage(),NearTopicFragment.class.getSimpleName());
                        break;
                }
            }

            @Override
            public void onItemChildLongClick(BaseQuickAdapter adapter, View view, int position) {

            }
        });

    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the ButterKnife bindings made in onCreateView, then drops the IM service
        // connection opened in onFirstUserVisible.
        unbinder.unbind();
        imServiceConnector.disconnect(getActivity());

    }

    @Override
    protected void onFirstUserVisible() {
        // Connecting here is what starts the whole setup chain in onIMServiceConnected. Later
        // visibility changes do nothing.
        imServiceConnector.connect(getActivity());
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
            case DYNAMICLIST:

                // Sends whatever page headBean holds at this moment: the reset page after
                // onRefresh, or the server's page after a successful load.
                return ThriftUtils.getTFInstance().client().pullUsers(pullReq);
            case SAYHI:
                // A null argument falls out of the switch, so the task returns null.
                if (objects[0] != null) {
                    ActiveBean bean = (ActiveBean) objects[0];
                    userBeanBase = bean.getUbb();
                    HiBean hiBean = new HiBean();
                    hiBean.setHb(ThriftUtils.getHeadBean(getContext(), null));
                    // The target is the author's numeric id, sent as a string.
                    hiBean.setToName("" + userBeanBase.getId());
                    return ThriftUtils.getTFInstance().client().sayhi(hiBean);
                }
                break;
            case PUSHME:
                return ThriftUtils.getTFInstance().client().pushme(ThriftUtils.getHeadBean(getContext(), null));

        }
        return null;
    }

    @Override
    public void onDataSuc(int taskid, Object result) {
        switch (taskid) {
            case DYNAMICLIST:
                try {
                    GLog.json(TAG, new Gson().toJson(result));
                    // Clears the load-more footer's loading state and turns load-more back on,
                    // which onRefresh had disabled.
                    dynamicAdapter.loadMoreComplete();
                    dynamicAdapter.setEnableLoadMore(true);
                    ActiveResult activeResult = (ActiveResult) result;
                    // Example: after a refresh, isFirst is true, so the first 20 rows replace the
                    // list. It is then set false, and the next page is appended.
                    if (isFirst) {
                        dynamicAdapter.setNewData(activeResult.getActiveBeanlist());
                    } else {
                        dynamicAdapter.addData(activeResult.getActiveBeanlist());
                    }

                    // A PageBean in the ack becomes the cursor for the next request. A null one
                    // puts the footer in its end state, so no further pages are asked for.
                    if (activeResult.getAck().getPb() != null) {
                        headBean.setPb(activeResult.getAck().getPb());
                    } else {
                        dynamicAdapter.loadMoreEnd();
                    }
                    isFirst = false;
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case SAYHI:
                try {
                    if (result != null) {
                        // Server extras are saved through the controller only for a non-null
                        // result. The local record for the author id is then updated, or inserted
                        // when none exists yet.
                        sayHiMessageFromMineController.saveSayHi(userBeanBase.getId(), ((AckBean) result).getExtramap());
                    }
                    if (sayHiDao.getSayHi(userBeanBase.getId()) != null) {
                        sayHiDao.updateSayHi(userBeanBase.getId());
                    } else {
                        sayHiDao.insertSayhi(userBeanBase.getId());
                    }
                    // Redraws only the tapped row. The adapter reads the same sayHiDao, given to
                    // it in initAdapter.
                    dynamicAdapter.notifyItemChanged(postion);
                    DialogToastUtils.showToast(getContext(), "打招呼成功！");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case PUSHME:
                try {
                    DialogToastUtils.showToast(getContext(), "动态发布成功！");
                    // After a successful PUSHME call the list reloads from page one.
                    onRefresh();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
        }
    }

    @Override
    public void onDataFail(int taskId, Object result) {
        switch (taskId) {
            case DYNAMICLIST:
                try {
                    // Turns swipe refresh back on, which onLoadMoreRequested had turned off, and
                    // stops its spinner.
                    swipeLayout.setEnabled(true);
                    swipeLayout.setRefreshing(false);
                    // A failed page leaves the load-more row offering another try.
                    dynamicAdapter.loadMoreFail();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;

            case SAYHI:
                try {
                    // When the failure result is an AckBean, the server's description is shown.
                    // Otherwise a fixed message is shown.
                    if (result != null && result instanceof AckBean) {
                        AckBean ackBean = (AckBean) result;
                        DialogToastUtils.showToastCenter(getContext(), ackBean.getAckDesc());
                    } else {
                        DialogToastUtils.showToastCenter(getContext(), "打招呼失败！");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case PUSHME:
                try {
                    if (result != null && result instanceof AckBean) {
                        AckBean ackBean = (AckBean) result;
                        DialogToastUtils.showToastCenter(getContext(), ackBean.getAckDesc());
                    } else {
                        DialogToastUtils.showToastCenter(getContext(), "动态发布失败！");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
        }
    }

    @Override
    public void onDataFinish(int taskId) {
        // Only the list task touches the swipe layout. It re-enables swipe and clears the spinner
        // whether the load succeeded or failed.
        switch (taskId) {
            case DYNAMICLIST:
                try {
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
        // Resets to page one: isFirst makes the next success replace the rows, and the PageBean
        // goes back to 20 rows. Load-more stays off until onDataSuc re-enables it, so a scroll
        // during the refresh does not start a second list request.
        isFirst = true;
        dynamicAdapter.setEnableLoadMore(false);
        headBean.setPb(new PageBean().setRowNumber(20));
        this.run(DYNAMICLIST);

    }

    @Override
    public void onLoadMoreRequested() {
        // Swipe refresh is disabled while a page loads, so a pull cannot reset the cursor
        // mid-load. onDataFail or onDataFinish re-enable it.
        swipeLayout.setEnabled(false);
        // The next page is requested after a one-second delay, posted on the RecyclerView.
        mRecyclerView.postDelayed(new Runnable() {
            @Override
            public void run() {
                NearTopicFragment.this.run(DYNAMICLIST);
            }
        }, 1000);
    }

    @Override
    public void pushMe() {
        // Entry point for the PublicTopic interface. It runs the PUSHME task, and its success
        // handler refreshes the list.
        run(PUSHME);
    }
}
