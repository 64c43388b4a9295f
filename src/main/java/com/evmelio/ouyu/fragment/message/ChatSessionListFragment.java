/*
 * Shows the recent chat sessions as a list once the IM service is connected. Connecting starts the
 * first time the fragment becomes visible to the user; the connector callback then caches the
 * service's managers, subscribes to EventBus and calls initView, which builds the list and does
 * the first load. After that, getSessionList reloads everything from the chat-session manager on
 * each ChatSessionEntity event, on every resume and after a deletion. Taps open the conversation
 * and mark it read, long presses ask to delete the session, and avatar taps open the peer's
 * profile.
 */
package com.evmelio.ouyu.fragment.message;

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
import com.evmelio.libraries.log.GLog;
import com.evmelio.libraries.widget.recyclerview.WrapContentLinearLayoutManager;
import com.evmelio.ouyu.R;
import com.evmelio.ouyu.activity.message.MessageActivity;
import com.evmelio.ouyu.activity.users.UserDetailsActivity;
import com.evmelio.ouyu.adapter.message.ChatSessionAdapter;
import com.evmelio.ouyu.base.BaseLazyFragment;
import com.evmelio.ouyu.imservice.IMServiceConnector;
import com.evmelio.ouyu.imservice.db.entity.ChatSessionEntity;
import com.evmelio.ouyu.imservice.entity.RecentInfo;
import com.evmelio.ouyu.imservice.manager.IMChatSessionManager;
import com.evmelio.ouyu.imservice.manager.IMLoginManager;
import com.evmelio.ouyu.imservice.manager.IMMessageManager;
import com.evmelio.ouyu.imservice.manager.IMSessionManager;
import com.evmelio.ouyu.imservice.service.IMService;
import com.evmelio.ouyu.model.event.UpdateCountEvent;
import com.evmelio.ouyu.utils.UserUtils;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class ChatSessionListFragment extends BaseLazyFragment {

    /**
     * Created in initView over recentInfos, so it is null until the service has connected.
     */
    ChatSessionAdapter chatSessionAdapter;

    Unbinder unbinder;
    /**
     * These five fields stay null until onIMServiceConnected fills them, so any code that reads
     * them must run after the connection.
     */
    IMService imService;
    IMLoginManager imLoginManager;
    IMMessageManager imMessageManager;
    IMSessionManager imSessionManager;
    IMChatSessionManager imChatSessionManager;

    @BindView(R.id.rv_session)
    RecyclerView rvSession;
    /**
     * The list handed to the adapter; getSessionList clears and refills it, and onItemClick
     * indexes it by row position.
     */
    List<RecentInfo> recentInfos;

    /**
     * Stays true until getSessionList first runs, which lets onResume skip reloading before the
     * service has connected.
     */
    boolean isFirst = true;

    private IMServiceConnector imServiceConnector = new IMServiceConnector() {
        @Override
        public void onIMServiceDisconnected() {
        }

        @Override
        public void onIMServiceConnected() {
            GLog.d("onIMServiceConnected");
            // The managers are read from the service once here and then reused by every click
            // handler and reload.
            imService = imServiceConnector.getIMService();
            imLoginManager = imService.getImLoginManager();
            imMessageManager = imService.getImMessageManager();
            imSessionManager = imService.getImSessionManager();
            imChatSessionManager = imService.getImChatSessionManager();
            // Subscribes onEventMainThread to ChatSessionEntity events, and registerSticky also
            // delivers the last sticky one, if any.
            EventBus.getDefault().registerSticky(ChatSessionListFragment.this);
            initView();
        }
    };

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_session_list, container, false);
        // Binding fills rvSession from the inflated layout; the list itself is built only later,
        // in initView.
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    private void initView() {
        // Sets up the list, its click handling and the adapter's service, then loads the sessions;
        // it is called only from the connect callback, because both loading and the click handlers
        // need the managers.
        recentInfos = new ArrayList<>();
        rvSession.setLayoutManager(new WrapContentLinearLayoutManager(getContext()));
        chatSessionAdapter = new ChatSessionAdapter(recentInfos);
        rvSession.setAdapter(chatSessionAdapter);
        rvSession.addOnItemTouchListener(new SimpleClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                RecentInfo recentInfo = recentInfos.get(position);
                MessageActivity.startActivity(ChatSessionListFragment.this.getActivity(), recentInfo.getSessionId(), recentInfo.getSessionTitle(), "", ChatSessionListFragment.class.getSimpleName());
                // The session is marked read for the current member, and then an UpdateCountEvent
                // is posted for any subscribers.
                imMessageManager.setIsRead(recentInfo.getSessionId(),
                        UserUtils.getMemberId(ChatSessionListFragment.this.getContext()));
                EventBus.getDefault().post(new UpdateCountEvent());

            }

            @Override
            public void onItemLongClick(BaseQuickAdapter adapter, View view, int position) {
                RecentInfo recentInfo = (RecentInfo) adapter.getData().get(position);
                showDelectOptions(recentInfo);
            }

            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                switch (view.getId()) {
                    case R.id.iv_pic:
                        RecentInfo recentInfo = (RecentInfo) adapter.getData().get(position);
                        // Peer id -1 marks the session that sortList pins to the top; it has no
                        // profile, so avatar taps on it do nothing.
                        if (recentInfo.getPeerId() != -1) {
                            UserDetailsActivity.startActivity(ChatSessionListFragment.this.getActivity(), recentInfo.getPeerId());
                        }
                        break;
                }
            }


            @Override
            public void onItemChildLongClick(BaseQuickAdapter adapter, View view, int position) {
            }
        });
        chatSessionAdapter.setImService(imService);
        getSessionList();
    }

    private void showDelectOptions(RecentInfo recentInfo) {
        // Confirming deletes the session from both managers, marks it read, posts an
        // UpdateCountEvent and reloads the list; cancelling only closes the dialog.
        new AlertDialog.Builder(getActivity())
                .setMessage(R.string.delete_session_confirm)
                .setPositiveButton(R.string.text_enter,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(
                                    DialogInterface _dialog,
                                    int whichButton) {
                                _dialog.dismiss();
                                imSessionManager.delectSession(recentInfo.getSessionId());
                                imChatSessionManager.delectChatSessionBySessionId(recentInfo.getSessionId());
                                imMessageManager.setIsRead(recentInfo.getSessionId(),
                                        UserUtils.getMemberId(ChatSessionListFragment.this.getContext()));
                                EventBus.getDefault().post(new UpdateCountEvent());
                                // The reload reads the managers again after the deletion, so the
                                // removed row disappears.
                                getSessionList();
                            }
                        })
                .setNegativeButton(R.string.text_cancel,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(
                                    DialogInterface _dialog,
                                    int whichButton) {
                                _dialog.dismiss();
                            }
                        }).show();
    }

    /**
     * Runs on the main thread under EventBus's naming rule; the event's contents are ignored and
     * the whole list is reloaded.
     */
    public void onEventMainThread(ChatSessionEntity sessionEvent) {
        getSessionList();
    }

    private void getSessionList() {
        // Rebuilds the list from scratch. When the manager returns null or an empty list,
        // recentInfos stays cleared and the adapter's empty view is set on rvSession's parent.
        // Otherwise rows are sorted, so for example [A, B(peer -1), C] is shown as [B, A, C].
        recentInfos.clear();
        if (imChatSessionManager.getAllChatSession() != null && imChatSessionManager.getAllChatSession().size() > 0) {
            recentInfos.addAll(imChatSessionManager.getAllChatSession());
            sortList();
            chatSessionAdapter.notifyDataSetChanged();
        } else {
            chatSessionAdapter.setEmptyView(R.layout.empty_view, (ViewGroup) rvSession.getParent());
        }
        // This is cleared in both branches, so an empty first load still allows reloads on resume.
        isFirst = false;
    }


    // Moves the session with peer id -1 to the top of the list
    private void sortList() {
        // Removing through the iterator avoids a ConcurrentModificationException while scanning.
        // The other rows keep their relative order.
        Iterator<RecentInfo> iter = recentInfos.iterator();
        RecentInfo specialInfo = null;
        while (iter.hasNext()) {
            RecentInfo recentInfo = iter.next();
            if (recentInfo.getPeerId() == -1) {
                specialInfo = recentInfo;
                iter.remove();
            }
        }
        if (specialInfo != null) recentInfos.add(0, specialInfo);
    }

    @Override
    protected void onFirstUserVisible() {
        // The service is bound only once the user first sees this page; all other setup waits for
        // its connect callback.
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
        // Before the first load, the managers and the adapter may still be null, so the reload is
        // skipped.
        if (!isFirst)
            getSessionList();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (unbinder != null) {
            unbinder.unbind();
        }
        // Registration happens only after the service connects, so it may never have happened.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);

        }
        if (imServiceConnector != null) {
            imServiceConnector.disconnect(getActivity());
        }

    }


}
