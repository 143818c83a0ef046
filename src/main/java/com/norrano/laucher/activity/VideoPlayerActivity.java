/*
 * Plays one fixed MP4 from a remote URL in a VideoView driven by a StandardVideoController. The
 * controller gets prepare, completion, error, title and gesture components, and Glide loads a
 * cover image into the prepare view. Playback follows the activity lifecycle: it pauses in
 * onPause, resumes in onResume and is released in onDestroy, and the back key goes to the player
 * first.
 */
package com.norrano.laucher.activity;

import android.os.Bundle;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.cinlan.khbuilib.ui.BaseActivity;
import com.dueeeke.videocontroller.StandardVideoController;
import com.dueeeke.videocontroller.component.CompleteView;
import com.dueeeke.videocontroller.component.ErrorView;
import com.dueeeke.videocontroller.component.GestureView;
import com.dueeeke.videocontroller.component.PrepareView;
import com.dueeeke.videocontroller.component.TitleView;
import com.dueeeke.videoplayer.player.VideoView;
import com.norrano.laucher.R;

/**
 * 简单的视频播放界面
 */
public class VideoPlayerActivity extends BaseActivity  {

    private VideoView videoView;
    private static final String THUMB = "https://cms-bucket.nosdn.127.net/eb411c2810f04ffa8aaafc42052b233820180418095416.jpeg";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_player);
        initView();
    }

    @Override
    protected void onPause() {
        super.onPause();
        videoView.pause();

    }

    @Override
    protected void onResume() {
        super.onResume();
        videoView.resume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The player is released when the activity is destroyed and is not used after that.
        videoView.release();
    }

    @Override
    public void onBackPressed() {

        // VideoView.onBackPressed returns true when it handled the key itself, such as leaving
        // full screen; only otherwise does the default back handling finish the activity.
        if (!videoView.onBackPressed()) {
            super.onBackPressed();
        }
    }



    private void initView() {
        videoView = findViewById(R.id.player);
        videoView.setUrl("http://vfx.mtime.cn/Video/2019/03/18/mp4/190318231014076505.mp4");

        StandardVideoController controller = new StandardVideoController(this);
        controller.addDefaultControlComponent("标题", false);
        //根据屏幕方向自动进入/退出全屏
        controller.setEnableOrientation(true);

        PrepareView prepareView = new PrepareView(this);//准备播放界面
        // The cover image view belongs to the prepare component's own layout, so it is looked up
        // on prepareView and not on the activity.
        ImageView thumb = prepareView.findViewById(R.id.thumb);//封面图
        Glide.with(this).load(THUMB).into(thumb);
        controller.addControlComponent(prepareView);

        CompleteView completeView = new CompleteView(this);//自动完成播放界面
        controller.addControlComponent(completeView);

        ErrorView errorView = new ErrorView(this);//错误界面
        controller.addControlComponent(errorView);

        TitleView titleView = new TitleView(this);//标题栏
        controller.addControlComponent(titleView);

        controller.addControlComponent(new GestureView(this));//滑动控制，快进、音量、亮度

        controller.setCanChangePosition(true);//设置是否可以拖动进度条，直播流等节目可设置为false

        titleView.setTitle("标题");
        // The controller is attached last, after all its components are added and the title is
        // set.
        videoView.setVideoController(controller);
    }
}
