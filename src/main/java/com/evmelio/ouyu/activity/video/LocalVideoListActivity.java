/*
 * Shows videos found on the device in a three-column grid and opens a preview when one is tapped.
 * The grid's adapter is created over an empty list first. A background task then asks a
 * VideoProvider for the entries and, back on the UI thread, either hands them to the adapter or
 * shows an empty-view layout. Tapping the title's left area closes the screen.
 */
package com.evmelio.ouyu.activity.video;

import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.evmelio.libraries.log.GLog;
import com.evmelio.ouyu.R;
import com.evmelio.ouyu.adapter.video.VideoItemAdapter;
import com.evmelio.ouyu.base.BaseActivity;
import com.evmelio.ouyu.model.VideoInfo;

import java.util.ArrayList;
import java.util.List;

public class LocalVideoListActivity extends BaseActivity {


  @BindView(R.id.iv_title_close)
  ImageView ivTitleClose;
  @BindView(R.id.iv_title_back)
  ImageView ivTitleBack;
  @BindView(R.id.rl_left)
  RelativeLayout rlLeft;
  @BindView(R.id.tv_center)
  TextView tvCenter;
  @BindView(R.id.tv_right)
  TextView tvRight;
  @BindView(R.id.iv_right)
  ImageView ivRight;
  @BindView(R.id.rl_right)
  RelativeLayout rlRight;
  @BindView(R.id.rl_title_all)
  RelativeLayout rlTitleAll;
  @BindView(R.id.v_line)
  View vLine;
  @BindView(R.id.rv_list)
  RecyclerView rvList;
  List<VideoInfo> videoInfos;
  VideoItemAdapter videoItemAdapter;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Uses the photo-list layout, which supplies the title bar views and the rv_list grid bound
    // here.
    setContentView(R.layout.activity_user_photo_list);
    ButterKnife.bind(this);
    initView();
  }

  private void initView() {
    tvCenter.setText("本地视频");
    rvList.setLayoutManager(new GridLayoutManager(this, 3));
    videoInfos = new ArrayList<>();
    // The adapter starts with this empty list so the grid is attached before loading finishes;
    // initVideoList later replaces the data.
    videoItemAdapter = new VideoItemAdapter(videoInfos);
    rvList.setAdapter(videoItemAdapter);
    initVideoList();
    rvList.addOnItemTouchListener(new OnItemClickListener() {
      @Override
      public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
        // Reads from the adapter's current data rather than the field, so the tapped item matches
        // what is on screen.
        VideoInfo videoInfo = (VideoInfo) adapter.getData().get(position);
        VideoPreViewActivity.startActivity(LocalVideoListActivity.this, videoInfo, 5);
      }
    });

    rlLeft.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        finish();
      }
    });
  }

  private void initVideoList() {
    showProgressBar(true, "正在加载视频");
    // 异步加载本地视频列表
    new AsyncTask<Integer, Integer, Integer>() {
      @Override
      protected Integer doInBackground(Integer... integers) {
        try {
          AbstructProvider provider = new VideoProvider(LocalVideoListActivity.this);
          videoInfos = provider.getList();
          // onPostExecute ignores the returned Integer; only the videoInfos field carries the
          // result across.
          return -1;
        } catch (Exception e) {
          // On failure the field keeps its earlier value, which on the first load is the empty
          // list from initView, so the empty view is shown.
          GLog.e(TAG, e.toString());
        }
        return null;
      }

      @Override
      protected void onPostExecute(Integer result) {
        try {
          showProgressBar(false);
          if (videoInfos.size() > 0) {
            videoItemAdapter.setNewData(videoInfos);
          } else {
            // The empty view is attached using the grid's parent as its container.
            videoItemAdapter.setEmptyView(R.layout.empty_view, (ViewGroup) rvList.getParent());
          }
        } catch (Exception e) {
          e.printStackTrace();
        }
      }
    }.execute();
  }
}
