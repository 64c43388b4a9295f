/*
 * Shows recommended users in a two-column grid with pull-to-refresh, paging and a per-item
 * greeting button. Setup waits until the fragment is first visible and the IM service has
 * connected; that callback then creates the views, the request, the DAO and the adapter, and
 * triggers the first refresh. Work is started with run() and a task id, performed in
 * doInBackground, and its result handled in onDataSuc, onDataFail or onDataFinish by switching on
 * that id. The paging cursor is the PageBean inside headBean, which recommendReq shares, so each
 * page's returned PageBean steers the next request.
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
import com.hl.tf.protocol.AckBean;
import com.hl.tf.protocol.HeadBean;
import com.hl.tf.protocol.HiBean;
import com.hl.tf.protocol.PageBean;
import com.hl.tf.protocol.RecommendReq;
import com.hl.tf.protocol.SearchResult;
import com.hl.tf.protocol.UserBeanBase;
import com.evmelio.libraries.log.GLog;
import com.evmelio.libraries.utils.DialogToastUtils;
import com.evmelio.libraries.widget.recyclerview.WrapContentGridLayoutManager;
import com.evmelio.ouyu.R;
import com.evmelio.ouyu.activity.users.UserDetailsActivity;
import com.evmelio.ouyu.adapter.index.VideoLoveAdapter;
import com.evmelio.ouyu.base.BaseLazyFragment;
import com.evmelio.ouyu.common.RecommendType;
import com.evmelio.ouyu.db.SayHiDao;
import com.evmelio.ouyu.imservice.IMServiceConnector;
import com.evmelio.ouyu.imservice.SayHiMessageFromMineController;
import com.evmelio.ouyu.imservice.service.IMService;
import com.evmelio.ouyu.net.thrift.ThriftUtils;

import java.util.ArrayList;

public class VideoMatchDataFragment extends BaseLazyFragment implements SwipeRefreshLayout.OnRefreshListener, BaseQuickAdapter.RequestLoadMoreListener {

    /**
     * Task ids passed to run() and switched on in doInBackground and the onData callbacks.
     */
    public static final int RECOMMENDLIST = 1000;
    public static final int SAYHI = 10001;
    @BindView(R.id.swipeLayout)
    SwipeRefreshLayout swipeLayout;
    @BindView(R.id.rv_list)
    RecyclerView mRecyclerView;
    private Unbinder unbinder;
    /**
     * Chooses between replacing the grid's data (true after onRefresh) and appending to it;
     * cleared once a page has been applied.
     */
    boolean isFirst = true;
    private RecommendReq recommendReq;
    private ArrayList<UserBeanBase> mDataList;
    private VideoLoveAdapter videoLoveAdapter;

    IMService imService;
    SayHiMessageFromMineController sayHiMessageFromMineController;
    SayHiDao sayHiDao;
    /**
     * The user last greeted, set in doInBackground and read back in onDataSuc to key the stored
     * greeting record.
     */
    UserBeanBase userBeanBase;
    /**
     * Adapter position of the tapped greeting button's item, used to redraw just that cell after a
     * successful greeting.
     */
    int postion;
    /**
     * The same object recommendReq holds, so setPb on it changes the page the next recommend call
     * requests.
     */
    HeadBean headBean;
    private Context context;


    /**
     * Runs all setup only once the service is available; the order matters because initAdapter
     * needs what initData creates and onRefresh needs the adapter and headBean.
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
        // Two items per row.
        mRecyclerView.setLayoutManager(new WrapContentGridLayoutManager(getContext(), 2));
        swipeLayout.setOnRefreshListener(this);

    }

    private void initData() {
        sayHiMessageFromMineController = new SayHiMessageFromMineController(imService);
        sayHiDao = new SayHiDao(getContext());
        recommendReq = new RecommendReq();
        // Starts at a 20-row page; recommendReq keeps this instance, so cursor updates on headBean
        // flow into every later request.
        headBean = ThriftUtils.getHeadBean(getContext(), null);
        headBean.setPb(new PageBean().setRowNumber(20));

        recommendReq.setHb(headBean);
        // Selects the video-love recommendation list rather than the private-date one used by the
        // list fragment.
        recommendReq.setPosition(RecommendType.VIDEOLOVE_TYPE.getDate());
        mDataList = new ArrayList<>();
    }

    private void initAdapter() {
        videoLoveAdapter = new VideoLoveAdapter(R.layout.item_video_info_list, mDataList);
        // Gives the adapter the sayHiDao instance that successful greetings are recorded in.
        videoLoveAdapter.setSayHiDao(sayHiDao);
        videoLoveAdapter.openLoadAnimation();
        mRecyclerView.setAdapter(videoLoveAdapter);
        videoLoveAdapter.setLoadMoreView(new SimpleLoadMoreView());
        // Hitting the end of the grid calls onLoadMoreRequested here.
        videoLoveAdapter.setOnLoadMoreListener(this);

        mRecyclerView.addOnItemTouchListener(new SimpleClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // A tap on an item opens that user's detail screen by id.
                UserDetailsActivity.startActivity(getActivity(), ((UserBeanBase) adapter.getData().get(position)).getId());
            }

            @Override
            public void onItemLongClick(BaseQuickAdapter adapter, View view, int position) {

            }

            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {

                switch (view.getId()) {
                    // Only the tv_sayhi child triggers a greeting, passing the item's user as
                    // params[0].
                    case R.id.tv_sayhi://sayhi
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
        // Deferred to first visibility; onIMServiceConnected then completes setup.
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
        // Drops the ButterKnife bindings, then disconnects from the IM service.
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
                // recommendReq already carries the current cursor through headBean.
                result = ThriftUtils.getTFInstance().client().recommend(recommendReq);

                break;
            case SAYHI://打招呼

                // If no user was passed, result remains null.
                if (params[0] != null) {
                    // Timestamp log paired with the one logged when the greeting result arrives.
                    GLog.d(TAG, "开始请求sayhi" + System.currentTimeMillis());
                    userBeanBase = (UserBeanBase) params[0];
                    HiBean hiBean = new HiBean();
                    hiBean.setHb(ThriftUtils.getHeadBean(getContext(),null));
                    // The recipient is the user id converted to a string.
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
                    // Unlike the list fragment, the spinner is also stopped here as soon as a page
                    // succeeds, not only in onDataFinish.
                    swipeLayout.setEnabled(true);
                    swipeLayout.setRefreshing(false);
                    videoLoveAdapter.loadMoreComplete();
                    // Load-more, switched off by onRefresh, comes back on with the first page.
                    videoLoveAdapter.setEnableLoadMore(true);
                    SearchResult searchResult = (SearchResult) result;
                    // Example: after a refresh a page of, say, 20 users replaces the grid; the
                    // following load-more appends another 20, for 40 cells.
                    if (isFirst) {
                        videoLoveAdapter.setNewData(searchResult.getUserList());
                    } else {
                        videoLoveAdapter.addData(searchResult.getUserList());
                    }


                    // The returned PageBean is the cursor for the next page; a missing one
                    // switches the footer to its end state so no more pages are requested.
                    if (searchResult.getAck().getPb() != null) {
                        headBean.setPb(searchResult.getAck().getPb());
                    } else {
                        videoLoveAdapter.loadMoreEnd();
                    }
                    isFirst = false;

                    break;
                case SAYHI://打招呼

                    GLog.d(TAG, "sayhi返回" + System.currentTimeMillis());
                    // The ack's extra map is saved through the IM controller only for a non-null
                    // result; the local record below is written regardless.
                    if (result != null) {
                        sayHiMessageFromMineController.saveSayHi(userBeanBase.getId(), ((AckBean) result).getExtramap());
                    }
                    // One record per user id: an existing record is updated, otherwise one is
                    // inserted.
                    if (sayHiDao.getSayHi(userBeanBase.getId()) != null) {
                        sayHiDao.updateSayHi(userBeanBase.getId());
                    } else {
                        sayHiDao.insertSayhi(userBeanBase.getId());
                    }

                    // Redraws only the cell whose greeting button was tapped.
                    videoLoveAdapter.notifyItemChanged(postion);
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
                videoLoveAdapter.loadMoreFail();
                break;
            case SAYHI://打招呼

                try {
                    GLog.d(TAG, "sayhi返回" + System.currentTimeMillis());

                    // Shows the server's description for an AckBean failure and a generic message
                    // for anything else.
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
                    // Re-enables pull-to-refresh, which onLoadMoreRequested disabled, and stops
                    // the spinner.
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
        // Back to page one: replace on the next result, no load-more meanwhile, and a fresh 20-row
        // cursor.
        isFirst = true;
        videoLoveAdapter.setEnableLoadMore(false);
        headBean.setPb(new PageBean().setRowNumber(20));
        run(RECOMMENDLIST);
    }

    @Override
    public void onLoadMoreRequested() {
        // Refresh is blocked while a page is loading, so the two requests don't overlap;
        // onDataFinish lifts this.
        swipeLayout.setEnabled(false);
        // The page request is sent after a 1000 ms delay.
        mRecyclerView.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Must name the fragment, since a bare run() inside this Runnable would call the
                // Runnable's own run().
                VideoMatchDataFragment.this.run(RECOMMENDLIST);

            }
        }, 1000);
    }
}
