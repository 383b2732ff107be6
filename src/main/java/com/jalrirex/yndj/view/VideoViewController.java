/*
 * Inflates a playback control panel (play button, current and total time labels, seek bar) and
 * drives a Vitamio VideoView with it. setPlayer has to be called before anything else, because it
 * supplies the VideoView and PlaybackController and then wires the listeners. The first click
 * hands control to the PlaybackController; later clicks toggle pause and resume, and completion
 * resets everything to IDLE. Once the player is prepared, a main-thread Handler refreshes the seek
 * bar and the time label each second. The seek bar counts in whole seconds.
 */
package com.jalrirex.yndj.view;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.jalrirex.yndj.R;
import com.jalrirex.yndj.util.LogUtil;

import io.vov.vitamio.MediaPlayer;
import io.vov.vitamio.widget.VideoView;

/**
 * @Description 视频播放控制面板
 */

public class VideoViewController extends LinearLayout implements View.OnClickListener, MediaPlayer.OnPreparedListener {
    VideoView videoView;
    ImageView playButton;
    TextView currentTimeView;
    TextView totalTimeView;
    SeekBar seekBar;
    PlaybackController controller;
    /**
     * Media length in milliseconds, set in onPrepared; the seek bar math maps between it and
     * seconds.
     */
    long duration;
    final int STATE_IDLE = 0;
    final int STATE_PLAYING = 1;
    final int STATE_PAUSED = 2;
    /**
     * Drives the play button: IDLE calls controller.startPlayback, PLAYING pauses and PAUSED
     * resumes, while completion returns to IDLE.
     */
    int state = STATE_IDLE;
    LinearLayout controlView;
    public VideoViewController(Context context, AttributeSet attrs) {
        super(context, attrs);
        controlView= (LinearLayout) View.inflate(context, R.layout.view_videoviewcontroller,this);
        // Periodically updates the seek bar and the current time
        handler = new Handler(context.getMainLooper()) {
            public void handleMessage(Message msg) {
                // Progress is in seconds because the max is the duration in seconds; e.g. duration
                // 125400 ms gives max 125, and position 60000 ms gives 60000/125400*125+0.5 ≈
                // 60.3, so 60.
                int percent = (int) ((float) videoView.getCurrentPosition() / duration * seekBar.getMax() + 0.5);
                seekBar.setProgress(percent);
                percent = (int) ((videoView.getCurrentPosition() + 500) / 1000);
                currentTimeView.setText(formatTime(percent));
                // Call this again 1 second later
                handler.sendEmptyMessageDelayed(0, 1000);
            }
        };
    };
    /**
     * Runs on the main looper so handleMessage may touch views; each message schedules the next,
     * so the loop runs until removeCallbacksAndMessages(null).
     */
    Handler handler;
    // 格式化时间显示
    private String formatTime(int total) {
        // Minutes are not wrapped into hours: 125 s gives "02:05" and 3725 s gives "62:05".
        String min = "" + total / 60;
        if (min.length() < 2) {
            min = "0" + min;
        }

        String sec = "" + total % 60;
        if (sec.length() < 2) {
            sec = "0" + sec;
        }

        return min + ":" + sec;
    }

    private void initViews() {
        // Views are looked up here rather than in the constructor, so they stay null until
        // setPlayer runs.
        playButton = (ImageView) controlView.findViewById(R.id.iv_play);
        currentTimeView = (TextView) controlView.findViewById(R.id.tv_time_current);
        totalTimeView = (TextView) controlView.findViewById(R.id.tv_time_total);
        seekBar = (SeekBar) controlView.findViewById(R.id.seekbar);

        videoView.setOnPreparedListener(this);
        videoView.setOnCompletionListener(new CompletionListener());
        playButton.setOnClickListener(this);

        seekBar.setOnSeekBarChangeListener(new SeekBarListener());
        seekBar.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Stops the periodic refresh on every touch event so it cannot move the thumb
                // while the user drags.
                handler.removeCallbacksAndMessages(null);
                switch (event.getAction()) {
                    case MotionEvent.ACTION_UP:
                        // Converts the thumb's seconds back to milliseconds, e.g. progress 60 of
                        // max 125 with duration 125400 gives 60192 ms.
                        long seekTime = (long) (((float) seekBar.getProgress() / seekBar.getMax()) * duration + 0.5);
                        videoView.seekTo(seekTime);
                        if (state == STATE_PAUSED) {
                            state = STATE_PLAYING;
                            playButton.setImageLevel(1);
                        }
                        handler.sendEmptyMessage(0);
                        break;
                }
                // Returning false lets the SeekBar handle the touch itself, so the thumb still
                // follows the finger.
                return false;
            }
        });
        // Stays disabled until onPrepared, when the duration is known.
        seekBar.setEnabled(false);
    }

    /**
     * 设置player
     */
    public void setPlayer(VideoView videoView, PlaybackController controller) {
        this.videoView = videoView;
        this.controller = controller;
        initViews();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_play:
                if (state == STATE_IDLE) {
                    LogUtil.log("首次播放");
                    controller.startPlayback();
                    playButton.setImageLevel(1);
                    state = STATE_PLAYING;
                } else if (state == STATE_PLAYING) {
                    LogUtil.log("暂停");
                    videoView.pause();
                    playButton.setImageLevel(0);
                    state = STATE_PAUSED;
                } else {
                    LogUtil.log("恢复播放");
                    videoView.start();
                    playButton.setImageLevel(1);
                    state = STATE_PLAYING;
                }
                break;
        }
    };

    class CompletionListener implements MediaPlayer.OnCompletionListener {
        @Override
        public void onCompletion(MediaPlayer mp) {
            // Resetting to IDLE sends the next click through controller.startPlayback again.
            controller.onFinished();
            seekBar.setEnabled(false);
            handler.removeCallbacksAndMessages(null);
            state = STATE_IDLE;
            seekBar.setProgress(0);
            currentTimeView.setText("00:00");
            playButton.setImageLevel(0);
            videoView.stopPlayback();
        }
    };

    @Override
    protected void onDetachedFromWindow() {
        LogUtil.log("触发onDetachedFromWindow");
        // Otherwise the handler would keep rescheduling itself and reading videoView after the
        // view leaves the window.
        handler.removeCallbacksAndMessages(null);
        if (videoView!=null) {
            videoView.stopPlayback();
        }
        super.onDetachedFromWindow();
    }

    class SeekBarListener implements SeekBar.OnSeekBarChangeListener {
        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            // Fires for both user drags and handler updates, so the time label tracks the thumb
            // either way.
            currentTimeView.setText(formatTime(progress));
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
        }
    };

    @Override
    public void onPrepared(MediaPlayer mp) {
        controller.onReady();
        seekBar.setEnabled(true);
        duration = videoView.getDuration();
        // The rounded duration in seconds feeds both the total label and the seek bar max, e.g.
        // 125400 ms gives 125 and "02:05".
        int percent = (int) ((duration + 500) / 1000);
        totalTimeView.setText(formatTime(percent));
        seekBar.setMax((int) ((duration + 500) / 1000));
        handler.sendEmptyMessage(0);
    }

    /**
     * 播放控制回调接口
     */
    public interface PlaybackController {
        void startPlayback(); // Start playback for the first time
        void onReady(); // Player is ready for playback now
        void onFinished(); // Playback is Finished
    }
}
