/*
 * Plays a chosen video and lets the user accept it. The VideoInfo arrives as a Parcelable extra
 * under the key "video", which startActivity writes and initView reads. Accepting checks duration
 * and size limits, posts the VideoInfo on the default EventBus, and closes this screen together
 * with the local-list and recording screens. Playback is stopped in onStop and restarted from the
 * saved path in onRestart.
 */
package com.evmelio.ouyu.activity.video;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.VideoView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.evmelio.libraries.utils.DialogToastUtils;
import com.evmelio.ouyu.R;
import com.evmelio.ouyu.base.AppManager;
import com.evmelio.ouyu.base.BaseActivity;
import com.evmelio.ouyu.model.VideoInfo;

import de.greenrobot.event.EventBus;

public class VideoPreViewActivity extends BaseActivity {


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
  @BindView(R.id.vv_video)
  VideoView vvVideo;
  VideoInfo videoInfo;
  String path;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_preview_video);
    ButterKnife.bind(this);
    initView();
  }

  private void initView() {

    tvRight.setText("完成");
    videoInfo = getIntent().getParcelableExtra("video");
    path = videoInfo.getPath();

    // When the first play-through ends, playback restarts and looping is switched on, so later
    // rounds repeat in the player itself.
    vvVideo.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
      @Override
      public void onCompletion(MediaPlayer mediaPlayer) {
        mediaPlayer.start();
        mediaPlayer.setLooping(true);
      }
    });

    rlLeft.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        finish();
      }
    });

    rlRight.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        //确认使用之前做一个时间判断
        if (videoInfo.getDuration() / 1000l > 10l) {
          // With integer values, a duration of 10999 divides to 10 and passes, while 11000 gives
          // 11 and triggers this toast.
          DialogToastUtils.showToast(VideoPreViewActivity.this, "视频时长不能超过10S");

        } else if (videoInfo.getSize() / (1024 * 1024l) > 10l) {
          // The divisor is 1048576. Integer sizes up to 11534335 divide to 10 and pass, while
          // 11534336 and above land here.
          DialogToastUtils.showToast(VideoPreViewActivity.this, "视频文件过大");
        } else {
          // Subscribers for VideoInfo on the default bus receive the accepted video. The list and
          // record screens are then closed through AppManager, so finishing this one does not
          // return to them.
          EventBus.getDefault().post(videoInfo);
          AppManager.getAppManager().finishActivity(LocalVideoListActivity.class);
          AppManager.getAppManager().finishActivity(VideoRecordActivity.class);
          finish();
        }
      }
    });
    startPlay(path);
  }


  public static void startActivity(Activity activity, VideoInfo videoInfo, int requestCode) {
    Intent intent = new Intent(activity, VideoPreViewActivity.class);
    Bundle bundle = new Bundle();
    bundle.putParcelable("video", videoInfo);
    intent.putExtras(bundle);
    activity.startActivity(intent);
  }

  private void startPlay(String path) {
    vvVideo.setVideoPath(path);
    vvVideo.start();
  }

  @Override
  protected void onResume() {
    super.onResume();
  }

  @Override
  protected void onRestart() {
    super.onRestart();
    // onStop released playback, so returning to this screen must set the path and start again.
    startPlay(path);
  }

  @Override
  protected void onStop() {
    super.onStop();
    vvVideo.stopPlayback();
  }
}
