/*
 * Shows the user's say-hi sessions in a RecyclerView and lets the user greet a peer, open a chat,
 * open a profile or delete a session. The first time the fragment becomes visible, it connects to
 * the IM service. The connection callback picks up the service managers, builds the list in
 * initView, and then registers for sticky SayHiSessionEntity events, each of which reloads the
 * list. A greeting runs as task SAYHI: doInBackground sends it over Thrift, then onDataSuc stores
 * it locally and refreshes the row, or onDataFail shows a toast. The recentInfos list is the
 * adapter's data, so every reload is a clear-and-refill of that shared list followed by a notify.
 */
package com.evmelio.ouyu.fragment.message;

import android.animation.Animator;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.SimpleClickListener;
import com.google.gson.Gson;
import com.hl.tf.protocol.AckBean;
import com.hl.tf.protocol.HiBean;
import com.evmelio.libraries.log.GLog;
import com.evmelio.libraries.utils.AnimUtils;
import com.evmelio.libraries.utils.DialogToastUtils;
import com.evmelio.libraries.widget.recyclerview.WrapContentLinearLayoutManager;
import com.evmelio.ouyu.R;
import com.evmelio.ouyu.activity.message.MessageActivity;
import com.evmelio.ouyu.activity.users.UserDetailsActivity;
import com.evmelio.ouyu.adapter.message.SayHiSessionAdapter;
import com.evmelio.ouyu.base.BaseLazyFragment;
import com.evmelio.ouyu.db.SayHiDao;
import com.evmelio.ouyu.imservice.IMServiceConnector;
import com.evmelio.ouyu.imservice.SayHiMessageFromMineController;
import com.evmelio.ouyu.imservice.db.entity.SayHiSessionEntity;
import com.evmelio.ouyu.imservice.entity.RecentInfo;
import com.evmelio.ouyu.imservice.manager.IMLoginManager;
import com.evmelio.ouyu.imservice.manager.IMMessageManager;
import com.evmelio.ouyu.imservice.manager.IMSayHiSessionManager;
import com.evmelio.ouyu.imservice.manager.IMSessionManager;
import com.evmelio.ouyu.imservice.service.IMService;
import com.evmelio.ouyu.model.event.UpdateCountEvent;
import com.evmelio.ouyu.net.thrift.ThriftUtils;
import com.evmelio.ouyu.utils.UserUtils;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class SayHiSessionListFragment extends BaseLazyFragment {
    @BindView(R.id.rv_session)
    RecyclerView rvSession;
    Unbinder unbinder;

    //把自己发出的打招呼消息存到本地
    SayHiMessageFromMineController sayHiMessageFromMineController;


    SayHiSessionAdapter sayHiSessionAdapter;
    List<RecentInfo> recentInfos;

    /**
     * Stays true until the first getSessionList, so onResume does not reload before the service
     * has connected and recentInfos and the managers exist.
     */
    boolean isFirst = true;
    /**
     * Written in doInBackground and read in onDataSuc to store the greeting; only one pending
     * greeting is tracked, so a second greeting started before the first returns overwrites it.
     */
    private int toSayHiMemberId;
    /**
     * Adapter position of the row whose greet button was tapped, used by onDataSuc to redraw just
     * that row.
     */
    int postion;

    SayHiDao sayHiDao;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_session_list, container, false);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }


    /**
     * The only place the manager fields below are assigned, so every click handler and
     * getSessionList depends on this callback having run first.
     */
    private IMServiceConnector imServiceConnector = new IMServiceConnector() {
        @Override
        public void onIMServiceConnected() {
            imService = imServiceConnector.getIMService();
            imLoginManager = imService.getImLoginManager();
            imMessageManager = imService.getImMessageManager();
            imSessionManager = imService.getImSessionManager();
            imSayHiSessionManager = imService.getImSayHiSessionManager();
            // 加载打招呼会话列表
            initView();
            // Registered sticky after initView, so a SayHiSessionEntity posted before this point
            // is still delivered and refreshes the list that initView made.
            EventBus.getDefault().registerSticky(SayHiSessionListFragment.this);
        }

        @Override
        public void onIMServiceDisconnected() {

        }
    };
    IMService imService;
    IMLoginManager imLoginManager;
    IMMessageManager imMessageManager;
    IMSessionManager imSessionManager;
    IMSayHiSessionManager imSayHiSessionManager;

    /**
     * Must run after the managers are set, because getSessionList reads imSayHiSessionManager.
     * recentInfos is passed to the adapter itself, so later clear-and-refill calls change what the
     * list shows.
     */
    private void initView() {
        recentInfos = new ArrayList<>();
        rvSession.setLayoutManager(new WrapContentLinearLayoutManager(getContext()));
        sayHiDao = new SayHiDao(getContext());
        sayHiSessionAdapter = new SayHiSessionAdapter(recentInfos);
        sayHiSessionAdapter.setSayHiDao(sayHiDao);
        rvSession.setAdapter(sayHiSessionAdapter);
        rvSession.addOnItemTouchListener(new SimpleClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                final RecentInfo recentInfo = (RecentInfo) adapter.getData().get(position);
                // Types other than 1 and 2 ignore the tap.
                if (recentInfo.getType() == 1) {
                    ////未打招呼
                    Animator nope = AnimUtils.nope(view.findViewById(R.id.tv_opeartion));
                    nope.start();
                } else if (recentInfo.getType() == 2) {
                    ////跳转会话界面
                    MessageActivity.startActivity(getActivity(), recentInfo.getSessionId(), recentInfo.getSessionTitle(), "", SayHiSessionListFragment.class.getSimpleName());
                    // Marks the session read for the current member, and posts UpdateCountEvent so
                    // subscribers can recompute unread counts.
                    imMessageManager.setIsRead(recentInfo.getSessionId(), UserUtils.getMemberId(getContext()));
                    EventBus.getDefault().post(new UpdateCountEvent());
                }
            }

            @Override
            public void onItemLongClick(BaseQuickAdapter adapter, View view, int position) {
                final RecentInfo recentInfo = (RecentInfo) adapter.getData().get(position);
                showDelectOptions(recentInfo);
            }

            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                final RecentInfo recentInfo = (RecentInfo) adapter.getData().get(position);
                switch (view.getId()) {
                    case R.id.iv_pic:
                        // A peer id of -1 means there is no profile to open, so the avatar tap
                        // does nothing.
                        if (recentInfo.getPeerId() != -1) {
                            ////跳转个人信息界面
                            UserDetailsActivity.startActivity(getActivity(), recentInfo.getPeerId());

                        }
                        break;
                    case R.id.tv_opeartion:
                        if (recentInfo.getType() == 1) {
                            ////打招呼
                            run(SAYHI, recentInfo);
                            // Remembered for onDataSuc, which redraws only this row when the
                            // greeting succeeds.
                            postion = position;
                        } else if (recentInfo.getType() == 2) {
                            ////跳转会话界面
                            MessageActivity.startActivity(getActivity(), recentInfo.getSessionId(), recentInfo.getSessionTitle(), "", SayHiSessionListFragment.class.getSimpleName());
                            imMessageManager.setIsRead(recentInfo.getSessionId(), UserUtils.getMemberId(getContext()));
                            EventBus.getDefault().post(new UpdateCountEvent());
                        }
                        break;
                }
            }

            @Override
            public void onItemChildLongClick(BaseQuickAdapter adapter, View view, int position) {

            }
        });

        // The adapter receives the service after it is attached to the RecyclerView, but before
        // the first load fills the list.
        sayHiSessionAdapter.setImService(imService);

        // Created before the first load, and used only in onDataSuc to save greetings the user
        // sent.
        sayHiMessageFromMineController = new SayHiMessageFromMineController(imService);
        getSessionList();
    }

    /**
     * On confirm, removes the session from both the general and the say-hi session managers. It
     * also marks it read so its unread messages stop counting, posts the count event, and reloads
     * the list.
     */
    private void showDelectOptions(final RecentInfo recentInfo) {
        new AlertDialog.Builder(getActivity())
                .setMessage(R.string.delete_session_confirm)
                .setPositiveButton(R.string.text_enter, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface _dialog, int whichButton) {
                        _dialog.dismiss();
                        imSessionManager.delectSession(recentInfo.getSessionId());
                        imSayHiSessionManager.delectSayHiSession(recentInfo.getSessionId());
                        imMessageManager.setIsRead(recentInfo.getSessionId(), UserUtils.getMemberId(getContext()));
                        EventBus.getDefault().post(new UpdateCountEvent());
                        getSessionList();
                    }
                })
                .setNegativeButton(R.string.text_cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface _dialog, int whichButton) {
                        _dialog.dismiss();
                    }
                })
                .show();
    }


    /**
     * 新消息到来的时候刷新会话列表
     */
    public void onEventMainThread(SayHiSessionEntity sessionEvent) {
        // Because registration is sticky, the most recently posted SayHiSessionEntity is also
        // delivered right when the fragment registers.
        getSessionList();
    }


    /**
     * Rebuilds the list from the say-hi manager, calling getAllSayHISession up to three times. For
     * example, with 0 sessions the list is cleared, the empty layout is set on the adapter, and
     * notify draws no rows. With 3 sessions, all 3 are copied in.
     */
    private void getSessionList() {

        recentInfos.clear();
        if (imSayHiSessionManager.getAllSayHISession() != null && imSayHiSessionManager.getAllSayHISession().size() > 0) {
            recentInfos.addAll(imSayHiSessionManager.getAllSayHISession());
        }else {
            sayHiSessionAdapter.setEmptyView(R.layout.empty_view, (ViewGroup) rvSession.getParent());
        }
        sayHiSessionAdapter.notifyDataSetChanged();
        // From now on onResume reloads the list each time the fragment resumes.
        isFirst = false;
    }

    /**
     * Task id shared by run, doInBackground, onDataSuc and onDataFail to identify the greeting
     * request.
     */
    public static final int SAYHI = 10000;


    @Override
    public void onDataStart(int taskId) {
        super.onDataStart(taskId);

    }

    @Override
    public Object doInBackground(int taskId, Object... params) throws Exception {
        // Any task id other than SAYHI yields null.
        Object result = null;
        switch (taskId) {
            case SAYHI:
                RecentInfo recentInfo = (RecentInfo) params[0];
                HiBean hiBean = new HiBean();
                hiBean.setHb(ThriftUtils.getHeadBean(getContext(), null));
                // The peer's member id is sent as a decimal string; peer 42 becomes "42".
                hiBean.setToName(recentInfo.getPeerId() + "");
                // Kept in a field because onDataSuc receives only the result, not the RecentInfo.
                toSayHiMemberId = recentInfo.getPeerId();
                result = ThriftUtils.getTFInstance().client().sayhi(hiBean);
                break;
        }

        return result;
    }


    @Override
    public void onDataSuc(int taskid, Object result) {
        switch (taskid) {
            case SAYHI:
                try {
                    // Logs the server acknowledgement as JSON.
                    GLog.json(TAG, new Gson().toJson(result));
                    // The controller's record is saved only when there is a result to take the
                    // extra map from. The local say-hi DAO entry is updated or inserted either
                    // way, and the adapter holds that same DAO.
                    if (result != null) {
                        sayHiMessageFromMineController.saveSayHi(toSayHiMemberId, ((AckBean) result).getExtramap());
                    }
                    if (sayHiDao.getSayHi(toSayHiMemberId) != null) {
                        sayHiDao.updateSayHi(toSayHiMemberId);
                    } else {
                        sayHiDao.insertSayhi(toSayHiMemberId);
                    }
                    // Only the tapped row is redrawn, using the position saved when the button was
                    // pressed.
                    sayHiSessionAdapter.notifyItemChanged(postion);
                    DialogToastUtils.showToast(getContext(), "打招呼成功！");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
        }
    }

    @Override
    public void onDataFail(int taskId, Object o) {
        switch (taskId) {
            case SAYHI:
                try {
                    // A failed AckBean shows the server's own description centred. Anything else,
                    // including null, shows the generic failure toast.
                    if (o != null && o instanceof AckBean) {
                        AckBean ackBean = (AckBean) o;
                        DialogToastUtils.showToastCenter(getContext(), ackBean.getAckDesc());
                    } else {
                        DialogToastUtils.showToast(getContext(), "打招呼失败，请稍后再试！");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
        }
    }

    @Override
    public void onDataFinish(int taskId) {
        super.onDataFinish(taskId);
    }


    @Override
    protected void onFirstUserVisible() {
        // The service is connected only on first visibility; later visibility changes do nothing.
        imServiceConnector.connect(getActivity());
    }

    @Override
    protected void onUserVisible() {

    }

    @Override
    protected void onUserInvisible() {

    }


    @Override
    public void onResume() {
        super.onResume();
        // Before the first load, the adapter and managers may not exist yet, so the reload is
        // skipped.
        if (!isFirst) {
            getSessionList();
        }
    }

    @Override
    public void onDestroyView() {
        // Unbinds the views, stops EventBus delivery so no reload runs against a destroyed view,
        // and releases the service connection.
        super.onDestroyView();
        if (unbinder != null) {
            unbinder.unbind();
        }
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        if (null != imServiceConnector) {
            imServiceConnector.disconnect(getActivity());
        }

    }
}
