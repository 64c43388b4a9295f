/*
 * Routes the launch: a member who is not logged in is sent to the first registration step, and
 * this screen finishes. A logged-in member starts a background login task, InitializationService
 * and the IM service connection, then gets a pager of five top-level fragments titled from the
 * main_tabs string array. Events about unread counts, chat sessions and say-hi sessions all lead
 * to updateMessageCount. That method rewrites the message tab's title with the sum of both unread
 * counts.
 */
package com.evmelio.ouyu.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;

import com.evmelio.ouyu.R;
import com.evmelio.ouyu.activity.login.RegisterStep1Activity;
import com.evmelio.ouyu.adapter.MainFragmentViewpagerAdapter;
import com.evmelio.ouyu.base.BaseActivity;
import com.evmelio.ouyu.fragment.index.PraviteDateFragment;
import com.evmelio.ouyu.fragment.index.VideoMatchDataFragment;
import com.evmelio.ouyu.fragment.message.MessageSessionFragment;
import com.evmelio.ouyu.fragment.near.NearPeopleFragment;
import com.evmelio.ouyu.fragment.users.UserInfoFragment;
import com.evmelio.ouyu.imservice.IMServiceConnector;
import com.evmelio.ouyu.imservice.db.entity.ChatSessionEntity;
import com.evmelio.ouyu.imservice.db.entity.SayHiSessionEntity;
import com.evmelio.ouyu.imservice.manager.IMChatSessionManager;
import com.evmelio.ouyu.imservice.manager.IMSayHiSessionManager;
import com.evmelio.ouyu.model.event.UpdateCountEvent;
import com.evmelio.ouyu.net.thrift.BaseThriftAsyncTask;
import com.evmelio.ouyu.service.InitializationService;
import com.evmelio.ouyu.utils.UserUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import de.greenrobot.event.EventBus;

/**
 * Launcher and main screen: a new user goes to registration; a logged-in user gets the session
 * refreshed, the reports and the IM login started, and the top-level tabs.
 */
public class SplashActivity extends BaseActivity {
    /**
     * Position of MessageSessionFragment, the fourth of the five fragments, and of its title in
     * main_tabs.
     */
    private static final int MESSAGE_TAB = 3;
    private List<String> titles;
    private MainFragmentViewpagerAdapter adapter;

    /**
     * Once bound, this only calls the login manager's isLoginThreadNULL() and discards the result.
     * A disconnect does nothing.
     */
    private IMServiceConnector imServiceConnector = new IMServiceConnector() {
        @Override
        public void onIMServiceConnected() {
            imServiceConnector.getIMService().getImLoginManager().isLoginThreadNULL();
        }

        @Override
        public void onIMServiceDisconnected() {
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This return comes before EventBus registration, so onDestroy must check isRegistered
        // before unregistering.
        if (!UserUtils.isLogin(this)) {
            RegisterStep1Activity.startActivtity(this);
            finish();
            return;
        }
        new BaseThriftAsyncTask(this, this).login();
        startService(new Intent(this, InitializationService.class));
        imServiceConnector.connect(this);

        setContentView(R.layout.activity_splash);
        List<Fragment> fragments = Arrays.<Fragment>asList(new PraviteDateFragment(), new VideoMatchDataFragment(),
                new NearPeopleFragment(), new MessageSessionFragment(), new UserInfoFragment());
        titles = new ArrayList<>(Arrays.asList(getResources().getStringArray(R.array.main_tabs)));
        adapter = new MainFragmentViewpagerAdapter(getSupportFragmentManager(), fragments, titles);
        ViewPager pager = (ViewPager) findViewById(R.id.vp_main);
        // A limit equal to the fragment count (five) keeps every tab's fragment alive while the
        // user swipes.
        pager.setOffscreenPageLimit(fragments.size());
        pager.setAdapter(adapter);
        EventBus.getDefault().register(this);
    }

    /**
     * Each of the three event types only leads to a recount. The event's content is not read.
     */
    public void onEventMainThread(UpdateCountEvent event) {
        updateMessageCount();
    }

    public void onEventMainThread(ChatSessionEntity event) {
        updateMessageCount();
    }

    public void onEventMainThread(SayHiSessionEntity event) {
        updateMessageCount();
    }

    /**
     * Shows the unread messages of the chat and say-hi sessions on the message tab.
     */
    private void updateMessageCount() {
        // The title is rebuilt from the plain string each time, so the suffix never stacks. For
        // example, 2 unread chats and 1 say-hi gives "title(3)", and a total of 0 restores the
        // plain title.
        int count = IMChatSessionManager.getInstance().getUnreadChatSessionCount()
                + IMSayHiSessionManager.getInstance().getUnreadSayHiSessionCount();
        String title = getResources().getStringArray(R.array.main_tabs)[MESSAGE_TAB];
        titles.set(MESSAGE_TAB, count > 0 ? title + "(" + count + ")" : title);
        // The adapter was built from the titles list changed above, and this notify lets the pager
        // pick up the new text.
        adapter.notifyDataSetChanged();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        imServiceConnector.disconnect(this);
    }
}
