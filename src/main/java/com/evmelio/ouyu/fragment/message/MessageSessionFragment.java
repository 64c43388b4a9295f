/*
 * Shows a titled screen with two swipeable pages, say-hi sessions first and chat sessions second,
 * under a tab bar that follows the pager. On each view creation, the views are bound, then
 * initData sets the title, fills the tab titles, creates both child fragments and sets them on the
 * pager through an adapter on the child fragment manager, and finally builds the tab bar. The
 * title list and the fragment list are paired by index, and the tab bar also takes its count and
 * texts from the title list.
 */
package com.evmelio.ouyu.fragment.message;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.evmelio.libraries.utils.AntiEmulator;
import com.evmelio.libraries.widget.magicindicator.MagicIndicator;
import com.evmelio.libraries.widget.magicindicator.ViewPagerHelper;
import com.evmelio.libraries.widget.magicindicator.buildins.UIUtil;
import com.evmelio.libraries.widget.magicindicator.buildins.commonnavigator.CommonNavigator;
import com.evmelio.libraries.widget.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import com.evmelio.libraries.widget.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import com.evmelio.libraries.widget.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import com.evmelio.libraries.widget.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import com.evmelio.libraries.widget.magicindicator.buildins.commonnavigator.titles.ColorTransitionPagerTitleView;
import com.evmelio.libraries.widget.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView;
import com.evmelio.libraries.widget.magicindicator.buildins.commonnavigator.titles.badge.BadgeAnchor;
import com.evmelio.libraries.widget.magicindicator.buildins.commonnavigator.titles.badge.BadgePagerTitleView;
import com.evmelio.libraries.widget.magicindicator.buildins.commonnavigator.titles.badge.BadgeRule;
import com.evmelio.ouyu.R;
import com.evmelio.ouyu.adapter.MainFragmentViewpagerAdapter;
import com.evmelio.ouyu.base.BaseFragment;

import java.util.ArrayList;
import java.util.List;

public class MessageSessionFragment extends BaseFragment {
    /**
     * Holds the bindings made in onCreateView, which are released in onDestroy.
     */
    private Unbinder unbinder;
    @BindView(R.id.vp_content)
    ViewPager vpContent;
    @BindView(R.id.magic_indicator)
    MagicIndicator magicIndicator;
    @BindView(R.id.iv_pubTopic)
    ImageView ivPubTopic;
    /**
     * Holds the tab titles. Index 0 is say-hi and index 1 is chat, matching fragmentList.
     */
    private List<String> mDataList = new ArrayList<>();

    private List<Fragment> fragmentList;
    private SayHiSessionListFragment sayHiSessionListFragment;//打招呼
    private ChatSessionListFragment chatSessionListFragment;//会话列表

    @BindView(R.id.tv_location)
    TextView tvLocation;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    private MainFragmentViewpagerAdapter mainFragmentViewpagerAdapter;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The layout is shared with another screen; initData sets this screen's title and hides
        // the publish button.
        View view = inflater.inflate(R.layout.fragment_near_people, container, false);
        unbinder = ButterKnife.bind(this, view);
        // Called on every view creation; initData starts the titles afresh each time.
        initData();
        return view;
    }


    private void initData() {
        tvTitle.setText(getString(R.string.tab_two_name));
        // The field outlives the view, so without clearing, a second view creation would leave
        // four titles for two fragments.
        mDataList.clear();
        mDataList.add(getResources().getString(R.string.text_sayhi));
        mDataList.add(getResources().getString(R.string.text_message));

        // A fresh pair of child fragments is made each time, and the child fragment manager ties
        // them to this fragment.
        fragmentList = new ArrayList<>();
        sayHiSessionListFragment = new SayHiSessionListFragment();
        chatSessionListFragment = new ChatSessionListFragment();
        fragmentList.add(sayHiSessionListFragment);
        fragmentList.add(chatSessionListFragment);
        ivPubTopic.setVisibility(View.GONE);
        // The adapter gets both lists and pairs each page with the title at the same index.
        mainFragmentViewpagerAdapter = new MainFragmentViewpagerAdapter(getChildFragmentManager(), fragmentList, mDataList);
        vpContent.setAdapter(mainFragmentViewpagerAdapter);
        initMagicIndicator();
    }

    private void initMagicIndicator() {
        magicIndicator.setBackgroundColor(Color.WHITE);
        CommonNavigator commonNavigator = new CommonNavigator(activity);
        // In adjust mode the titles fill the bar's width in proportion to getTitleWeight, so the
        // two equal weights give each tab half.
        commonNavigator.setAdjustMode(true);
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                // Both the count and the title texts come from mDataList, so the tabs always match
                // the pages.
                return mDataList.size();
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                // The colored title is wrapped in a badge holder. Its badge would sit 6dp right of
                // the text and level with its top, and auto-cancel is off, so selecting the tab
                // does not remove it.
                final BadgePagerTitleView badgePagerTitleView = new BadgePagerTitleView(context);
                SimplePagerTitleView simplePagerTitleView = new ColorTransitionPagerTitleView(context);
                simplePagerTitleView.setNormalColor(getResources().getColor(R.color.color_666666));
                simplePagerTitleView.setSelectedColor(getResources().getColor(R.color.color_EA2E4D));
                simplePagerTitleView.setText(mDataList.get(index));
                simplePagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Tapping a title switches the pager to that page, and ViewPagerHelper
                        // then moves the highlight.
                        vpContent.setCurrentItem(index);
                        if (index == 0) {
                        }
                    }
                });
                badgePagerTitleView.setInnerPagerTitleView(simplePagerTitleView);
                badgePagerTitleView.setXBadgeRule(new BadgeRule(BadgeAnchor.CONTENT_RIGHT, UIUtil.dip2px(context, 6)));
                badgePagerTitleView.setYBadgeRule(new BadgeRule(BadgeAnchor.CONTENT_TOP, 0));
                badgePagerTitleView.setAutoCancelBadge(false);
                return badgePagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                // The line spans only the title text, not the whole title.
                indicator.setMode(LinePagerIndicator.MODE_WRAP_CONTENT);
                // The line uses the same color as the selected title.
                indicator.setColors(getResources().getColor(R.color.color_EA2E4D));
                return indicator;
            }

            @Override
            public float getTitleWeight(Context context, int index) {
                // Equal weights for every tab; in adjust mode, these set how the width is shared.
                return 1.0f;
            }
        });
        // The title container is read only after setNavigator, because the navigator builds its
        // layout when it is attached.
        magicIndicator.setNavigator(commonNavigator);
        LinearLayout titleContainer = commonNavigator.getTitleContainer();
        // Dividers appear only between titles, not at the ends, and are inset 15dp from the top
        // and bottom.
        titleContainer.setShowDividers(LinearLayout.SHOW_DIVIDER_MIDDLE);
        titleContainer.setDividerPadding(UIUtil.dip2px(activity, 15));
        titleContainer.setDividerDrawable(getResources().getDrawable(R.drawable.simple_splitter));
        // Forwards the pager's scroll and selection changes to the indicator, so the colors and
        // the line track swipes as well as taps.
        ViewPagerHelper.bind(magicIndicator, vpContent);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the view bindings made in onCreateView.
        unbinder.unbind();
    }


    private void checkEmulator(TextView textView) {
        textView.setText("checkPipes = " + AntiEmulator.checkPipes() + "\n"
                + "checkQEmuDriverFile = " + AntiEmulator.checkQEmuDriverFile() + "\n"
                + "CheckEmulatorFiles = " + AntiEmulator.CheckEmulatorFiles() + "\n"
                + "CheckPhoneNumber = " + AntiEmulator.CheckPhoneNumber(getContext()) + "\n"
                + "CheckDeviceIDS = " + AntiEmulator.CheckDeviceIDS(getContext()) + "\n"
                + "CheckImsiIDS = " + AntiEmulator.CheckImsiIDS(getContext()) + "\n"
                + "CheckEmulatorBuild = " + AntiEmulator.CheckEmulatorBuild(getContext()) + "\n"
                + "CheckOperatorNameAndroid = " + AntiEmulator.CheckOperatorNameAndroid(getContext()));
    }
}
