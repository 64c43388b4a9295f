/*
 * Builds the Nearby screen as two tabs, a topic list and a recommended-user list, shown in a
 * ViewPager with a MagicIndicator tab strip above it. onCreateView inflates and binds the views,
 * then initData creates the titles and child fragments, hands both lists to the pager adapter, and
 * ties the indicator to the pager. mDataList feeds both the pager adapter and the indicator's
 * adapter, so titles, tabs and pages stay paired by index. The publish button forwards each click
 * to the current PublicTopic, which initData sets to the topic fragment.
 */
package com.evmelio.ouyu.fragment.near;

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
import com.evmelio.ouyu.R;
import com.evmelio.ouyu.adapter.MainFragmentViewpagerAdapter;
import com.evmelio.ouyu.base.BaseFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 附近
 */

public class NearPeopleFragment extends BaseFragment {


    /**
     * These views are filled by ButterKnife.bind in onCreateView and stay null until then.
     */
    @BindView(R.id.magic_indicator)
    MagicIndicator magicIndicator;
    @BindView(R.id.vp_content)
    ViewPager vpContent;
    @BindView(R.id.iv_pubTopic)
    ImageView ivPubTopic;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_location)
    TextView tvLocation;

    private Unbinder unbinder;
    /**
     * Tab titles, index-matched with fragmentList: index 0 is the topic page and index 1 the
     * recommended-user page; getCount and getTitleView of the indicator read it too.
     */
    private List<String> mDataList = new ArrayList<>();
    private NearTopicFragment nearTopicFragment;
    private NearRecommendUserFragment nearRecommendUserFragment;
    private List<Fragment> fragmentList;
    private MainFragmentViewpagerAdapter mainFragmentViewpagerAdapter;
    /**
     * Receives publish-button clicks; replaceable through setPubTopic.
     */
    PublicTopic pubTopic;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
        @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_near_people, container, false);
        // Binding has to come before initData, which uses vpContent, magicIndicator and
        // ivPubTopic.
        unbinder = ButterKnife.bind(this, view);
        initData();
        return view;
    }

    private void initData() {
        // A view made again while the fragment lives starts its titles afresh.
        mDataList.clear();
        mDataList.add(getResources().getString(R.string.near_tab_one));
        mDataList.add(getResources().getString(R.string.near_tab_two));
        // Fresh child fragments are made on each call, and the pager adapter gets them through
        // getChildFragmentManager, so they live nested inside this fragment.
        fragmentList = new ArrayList<>();
        nearTopicFragment = new NearTopicFragment();
        nearRecommendUserFragment = new NearRecommendUserFragment();
        fragmentList.add(nearTopicFragment);
        fragmentList.add(nearRecommendUserFragment);

        mainFragmentViewpagerAdapter = new MainFragmentViewpagerAdapter(getChildFragmentManager(), fragmentList, mDataList);
        vpContent.setAdapter(mainFragmentViewpagerAdapter);
        // The indicator is set up after the pager has its adapter, because its last step binds the
        // two together.
        initMagicIndicator();


        // NearTopicFragment must implement PublicTopic for this call to compile; it becomes the
        // receiver of publish clicks.
        setPubTopic(nearTopicFragment);
        ivPubTopic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // pubTopic was assigned just above, before this listener exists, so the first
                // click already has a receiver.
                pubTopic.pushMe();
            }
        });
    }

    /**
     * Lets another PublicTopic take over the publish button after initData has run.
     */
    public void setPubTopic(PublicTopic topic){
        this.pubTopic=topic;
    }

    private void initMagicIndicator() {
        magicIndicator.setBackgroundColor(Color.WHITE);

        CommonNavigator commonNavigator = new CommonNavigator(activity);
        // Adjust mode, together with the equal weight from getTitleWeight, splits the strip's
        // width evenly, so each of the two titles gets half.
        commonNavigator.setAdjustMode(true);

        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return mDataList.size();
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                // ColorTransitionPagerTitleView shifts between the normal and selected colour as
                // its page scrolls in or out.
                SimplePagerTitleView simplePagerTitleView = new ColorTransitionPagerTitleView(context);
                simplePagerTitleView.setNormalColor(getResources().getColor(R.color.color_666666));
                simplePagerTitleView.setSelectedColor(getResources().getColor(R.color.color_EA2E4D));

                simplePagerTitleView.setText(mDataList.get(index));

                simplePagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // index is captured as final, so tapping a title moves the pager to the
                        // page at that same index.
                        vpContent.setCurrentItem(index);
                    }
                });
                return simplePagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator linePagerIndicator = new LinePagerIndicator(context);
                // MODE_WRAP_CONTENT makes the underline as wide as the title text, not the whole
                // tab cell.
                linePagerIndicator.setMode(LinePagerIndicator.MODE_WRAP_CONTENT);
                linePagerIndicator.setColors(getResources().getColor(R.color.color_EA2E4D));
                return linePagerIndicator;
            }

            @Override
            public float getTitleWeight(Context context, int index) {
                return 1.0f;
            }
        });
        magicIndicator.setNavigator(commonNavigator);

        LinearLayout titleContainer = commonNavigator.getTitleContainer(); // must after setNavigator
        // Draws a divider between the titles only, inset by 15dp converted to pixels for the
        // screen density.
        titleContainer.setShowDividers(LinearLayout.SHOW_DIVIDER_MIDDLE);
        titleContainer.setDividerPadding(UIUtil.dip2px(activity, 15));
        titleContainer.setDividerDrawable(getResources().getDrawable(R.drawable.simple_splitter));


        // Links pager scrolling and page changes to the indicator, so the underline and title
        // colours follow swipes as well as taps.
        ViewPagerHelper.bind(magicIndicator, vpContent);
    }

    @Override
    public void onDataFinish(int taskId) {
        // Nothing beyond the base class handling is done here.
        super.onDataFinish(taskId);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The views were bound in onCreateView and are released with them here.
        unbinder.unbind();
    }

    /**
     * Callback for the publish button; the topic page implements it and acts in pushMe.
     */
    interface PublicTopic{
        void pushMe();
    }
}
