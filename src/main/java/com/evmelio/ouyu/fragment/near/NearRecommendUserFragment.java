/*
 * Shows a paged list of recommended users, with pull-to-refresh and load-more. onFirstUserVisible
 * calls onRefresh, which resets paging and starts task RECOMMENDLIST; doInBackground sends
 * recommendReq through the Thrift client, and onDataSuc either replaces or extends the list
 * depending on isFirst. Paging state sits in headBean: a refresh puts a fresh 20-row PageBean into
 * it, and each reply's PageBean replaces it, so the next load-more asks for what follows. Swipe
 * refresh is locked while a load-more is pending and unlocked when the task finishes.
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
import com.hl.tf.protocol.HeadBean;
import com.hl.tf.protocol.PageBean;
import com.hl.tf.protocol.RecommendReq;
import com.hl.tf.protocol.SearchResult;
import com.hl.tf.protocol.UserBeanBase;
import com.evmelio.libraries.log.GLog;
import com.evmelio.libraries.widget.recyclerview.WrapContentLinearLayoutManager;
import com.evmelio.ouyu.R;
import com.evmelio.ouyu.activity.users.UserDetailsActivity;
import com.evmelio.ouyu.adapter.near.NearRecommendUserListAdapter;
import com.evmelio.ouyu.base.BaseLazyFragment;
import com.evmelio.ouyu.common.RecommendType;
import com.evmelio.ouyu.net.thrift.ThriftUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 显示推荐的用户
 */

public class NearRecommendUserFragment extends BaseLazyFragment implements SwipeRefreshLayout.OnRefreshListener, BaseQuickAdapter.RequestLoadMoreListener {
    /**
     * Task id for the recommendation request; run, doInBackground, onDataSuc, onDataFail and
     * onDataFinish all match on it.
     */
    public final static int RECOMMENDLIST = 1000;

    private Unbinder unbinder;
    @BindView(R.id.swipeLayout)
    SwipeRefreshLayout swipeLayout;
    @BindView(R.id.rv_list)
    RecyclerView mRecyclerView;

    private RecommendReq recommendReq;
    /**
     * Passed into recommendReq once; after that, paging is changed only through headBean, so the
     * request carries the new page as long as setHb keeps this same object.
     */
    HeadBean headBean;
    private ArrayList<UserBeanBase> mDataList;
    private NearRecommendUserListAdapter nearRecommendUserListAdapter;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_video_love, container, false);
        unbinder = ButterKnife.bind(this, view);
        // Order matters: initAdapter wraps the mDataList that initData creates.
        initView();
        initData();
        initAdapter();
        return view;
    }

    private void initView() {
        swipeLayout.setColorSchemeResources(R.color.colorPrimary);
        mRecyclerView.setLayoutManager(new WrapContentLinearLayoutManager(getContext()));
        swipeLayout.setOnRefreshListener(this);
    }

    private void initData() {
        recommendReq = new RecommendReq();
        headBean = ThriftUtils.getHeadBean(getContext(), null);
        // Pages of 20 rows; onRefresh uses the same size when it resets paging.
        headBean.setPb(new PageBean().setRowNumber(20));
        recommendReq.setHb(headBean);
        recommendReq.setPosition(RecommendType.NEAR_TYPE.getDate());

        // These three lines only log and do not change the request.
        GLog.d(TAG, RecommendType.REGISTER_TYPE.getDate());
        GLog.d(TAG, RecommendType.REGISTER_TYPE.ordinal());
        GLog.d(TAG, RecommendType.REGISTER_TYPE.name());

        mDataList = new ArrayList<>();
    }

    private void initAdapter() {
        nearRecommendUserListAdapter = new NearRecommendUserListAdapter(mDataList);
        nearRecommendUserListAdapter.openLoadAnimation();
        mRecyclerView.setAdapter(nearRecommendUserListAdapter);
        nearRecommendUserListAdapter.setLoadMoreView(new SimpleLoadMoreView());
        // When the list scrolls to its end, the adapter calls onLoadMoreRequested.
        nearRecommendUserListAdapter.setOnLoadMoreListener(this);

        mRecyclerView.addOnItemTouchListener(new SimpleClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // position indexes the adapter's own data, which setNewData and addData keep in
                // step with the rows shown, so the tapped row's user id opens the details screen.
                UserDetailsActivity.startActivity(getActivity(), ((List<UserBeanBase>) adapter.getData()).get(position).getId());
            }

            @Override
            public void onItemLongClick(BaseQuickAdapter adapter, View view, int position) {

            }

            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                view.getId();
            }

            @Override
            public void onItemChildLongClick(BaseQuickAdapter adapter, View view, int position) {

            }
        });
    }

    @Override
    protected void onFirstUserVisible() {
        // The first page is fetched through the same path as pull-to-refresh, so it also replaces
        // rather than appends.
        onRefresh();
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
        unbinder.unbind();
    }

    @Override
    public void onDataStart(int taskId) {
        super.onDataStart(taskId);
    }

    @Override
    public Object doInBackground(int taskId, Object... params) throws Exception {
        // Any task id other than RECOMMENDLIST returns null.
        Object result = null;
        switch (taskId) {
            case RECOMMENDLIST:
                GLog.json(TAG, new Gson().toJson(recommendReq));
                result = ThriftUtils.getTFInstance().client().recommend(recommendReq);
                break;

            default:
                break;
        }
        return result;
    }

    @Override
    public void onDataSuc(int taskid, Object result) {
        switch (taskid) {
            case RECOMMENDLIST: {
                try {
                    // Clears the load-more spinner and turns load-more back on after onRefresh
                    // switched it off.
                    nearRecommendUserListAdapter.loadMoreComplete();
                    nearRecommendUserListAdapter.setEnableLoadMore(true);

                    SearchResult searchResult = (SearchResult) result;

                    // After a refresh the reply replaces the list; otherwise it is appended. For
                    // example, a refresh returning 20 users shows 20, and the next load-more
                    // returning 20 brings it to 40.
                    if (isFirst) {
                        nearRecommendUserListAdapter.setNewData(searchResult.getUserList());
                    } else {
                        nearRecommendUserListAdapter.addData(searchResult.getUserList());
                    }
                    // A page in the reply becomes the next request's page; a null page means the
                    // server has no more, so loadMoreEnd shows the end row and stops further
                    // requests.
                    if (searchResult.getAck().getPb() != null) {
                        headBean.setPb(searchResult.getAck().getPb());
                    } else {
                        nearRecommendUserListAdapter.loadMoreEnd();
                    }
                    isFirst = false;
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            }

            default:
                break;
        }
    }

    @Override
    public void onDataFail(int taskid, Object obj) {
        super.onDataFail(taskid, obj);
        if (taskid == RECOMMENDLIST) {
            // A failed page leaves the load-more row offering another try.
            nearRecommendUserListAdapter.loadMoreFail();
        }
    }

    @Override
    public void onDataFinish(int taskId) {
        switch (taskId) {
            case RECOMMENDLIST: {
                try {
                    // Undoes the swipe lock from onLoadMoreRequested and hides the refresh
                    // spinner.
                    swipeLayout.setEnabled(true);
                    swipeLayout.setRefreshing(false);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            }

            default:
                break;
        }
    }

    // true until the first page after a refresh has been shown
    boolean isFirst = true;

    @Override
    public void onRefresh() {
        // Set before the request so its reply replaces the list instead of extending it.
        isFirst = true;
        // Load-more is off until the reply arrives, so the list cannot ask for a next page while
        // the first is reloading.
        nearRecommendUserListAdapter.setEnableLoadMore(false);

        // Goes back to a first page of 20 rows, dropping the page taken from the last reply.
        headBean.setPb(new PageBean().setRowNumber(20));
        run(RECOMMENDLIST);
    }

    @Override
    public void onLoadMoreRequested() {
        // Stops a pull-to-refresh from starting while this page is pending; onDataFinish turns
        // swiping back on.
        swipeLayout.setEnabled(false);

        // The page request starts 1000 ms after the list reaches its end.
        mRecyclerView.postDelayed(new Runnable() {
            @Override
            public void run() {
                // The qualifier is required: inside the Runnable, a bare run would resolve to
                // Runnable.run(), which takes no task id.
                NearRecommendUserFragment.this.run(RECOMMENDLIST);
            }
        }, 1000);
    }


}
