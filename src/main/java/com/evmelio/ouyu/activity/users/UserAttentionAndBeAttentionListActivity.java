/*
 * Builds a two-page screen with a back row that closes it and a ViewPager. The pages are
 * AttentionListFragment instances made with ATTION_TYPE and BE_ATTION_TYPE, and their titles come
 * from a separate list of labels.
 */
package com.evmelio.ouyu.activity.users;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.evmelio.ouyu.R;
import com.evmelio.ouyu.adapter.MainFragmentViewpagerAdapter;
import com.evmelio.ouyu.base.BaseActivity;
import com.evmelio.ouyu.fragment.users.AttentionListFragment;

import java.util.Arrays;
import java.util.List;

/**
 * Two tabs: the members I follow and the members who follow me.
 */
public class UserAttentionAndBeAttentionListActivity extends BaseActivity {
    /**
     * Passed to AttentionListFragment.getInstance to pick which list a page shows.
     */
    public static final int ATTION_TYPE = 1;
    public static final int BE_ATTION_TYPE = 2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_attention_list);
        ((TextView) findViewById(R.id.tv_center)).setText("关注");
        findViewById(R.id.rl_left).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // The fragment list and the title list pair up by position, so the first page gets the
        // first title. Reordering one list without the other mislabels the pages. Arrays.asList
        // makes both lists fixed-size.
        List<Fragment> fragments = Arrays.<Fragment>asList(AttentionListFragment.getInstance(ATTION_TYPE),
                AttentionListFragment.getInstance(BE_ATTION_TYPE));
        ViewPager pager = (ViewPager) findViewById(R.id.vp_content);
        pager.setAdapter(new MainFragmentViewpagerAdapter(getSupportFragmentManager(), fragments,
                Arrays.asList("我关注的", "关注我的")));
    }
}
