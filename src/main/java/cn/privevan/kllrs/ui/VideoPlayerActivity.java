/*
 * Plays the video at the "uri" extra with standard playback controls and closes the screen once
 * playback completes.
 */
package cn.privevan.kllrs.ui;

import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.widget.MediaController;
import android.widget.VideoView;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.privevan.kllrs.R;

/**
 * 播放视频（新手视频）：extra "uri"，播完关闭
 */
public class VideoPlayerActivity extends BaseActivity {
    @Bind(R.id.video_view)
    VideoView videoView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_player);
        ButterKnife.bind(this);
        videoView.setMediaController(new MediaController(this));
        // Registered before start so the completion event cannot be missed.
        videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                finish();
            }
        });
        videoView.setVideoURI(Uri.parse(getIntent().getStringExtra("uri")));
        videoView.start();
    }
}
