/*
 * Play/pause control that drives AudioPlayService with startService Intents and keeps its display
 * in step with broadcasts from the player. Each button click moves the local state from idle to
 * playing, from playing to paused, or from paused to playing, and sends the matching "what" code
 * with the url and title. The first play registers a receiver for six actions, which updates the
 * time labels, the seek bar and the state. setData must run before any click, because it looks up
 * the views and attaches the click listener. The receiver is unregistered when the view is
 * detached.
 */
package com.jalrirex.yndj.view;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.jalrirex.yndj.AudioPlayService;
import com.jalrirex.yndj.R;
import com.jalrirex.yndj.util.LogUtil;

/**
 * 音频播放控制组件
 */
public class AudioController extends LinearLayout implements View.OnClickListener {


    /**
     * These codes travel in the "what" extra of the Intent sent to AudioPlayService.
     */
    public static final int WHAT_PLAY = 1; //播放
    public static final int WHAT_PAUSE = 2;//暂停
    public static final int WHAT_RESUME = 3; //恢复
    public static final int WHAT_STOP = 4; //停止

    /**
     * The receiver registered on first play listens for these six actions and updates the UI from
     * them.
     */
    public static final String ACTION_PREPARED = "com.jalrirex.yndj.prepared";
    public static final String ACTION_PROGRESS_UPDATED = "com.jalrirex.yndj.progress_updated";
    public static final String ACTION_COMPLETED = "com.jalrirex.yndj.completed";
    public static final String ACTION_PAUSED = "com.jalrirex.yndj.paused";
    public static final String ACTION_CONTINUED = "com.jalrirex.yndj.continued";
    public static final String ACTION_STOPPED = "com.jalrirex.yndj.stoped";

    ImageView playButton; //播放、暂停按钮
    TextView currentTimeView; //当前时间
    TextView totalTimeView; //总时长
    SeekBar seekBar;


    String url; //音频url
    String title; //音频标题
    long duration; //音频总时长
    ProgressReceiver receiver; //内部类实例


    /**
     * The state changes right away on a click and is corrected later by ACTION_PAUSED,
     * ACTION_CONTINUED, ACTION_COMPLETED and ACTION_STOPPED broadcasts.
     */
    final int STATE_IDLE = 0; //初始状态
    final int STATE_PLAYING = 1; //播放状态
    final int STATE_PAUSED = 2; //暂停状态
    int state = STATE_IDLE;

    Context context;

    /**
     * The constructor only inflates the layout. The child views are looked up later, in initViews,
     * when setData is called.
     */
    public AudioController(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        View.inflate(context, R.layout.view_audiocontroller, this);
    }

    /**
     * 把秒数格式化成 分:秒
     */
    private String formatTime(int millis) {
        String minutes = "" + millis / 60;
        if (minutes.length() < 2) {
            minutes = "0" + minutes;
        }
        String seconds = "" + millis % 60;
        if (seconds.length() < 2) {
            seconds = "0" + seconds;
        }
        return minutes + ":" + seconds;
    }

    private void initViews() {
        playButton = (ImageView) findViewById(R.id.iv_play);
        currentTimeView = (TextView) findViewById(R.id.tv_time_current);
        totalTimeView = (TextView) findViewById(R.id.tv_time_total);
        seekBar = (SeekBar) findViewById(R.id.seekbar);
        playButton.setOnClickListener(this);
        // The seek bar is disabled, so it only shows progress and cannot be used to seek.
        seekBar.setEnabled(false);
    }

    public void setData(String url, String title) {
        this.url = url;
        this.title = title;
        initViews();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_play:
                Intent intent = new Intent(getContext(), AudioPlayService.class);
                if (state == STATE_IDLE) { //初始状态，开始播放
                    LogUtil.log("首次播放");
                    intent.putExtra("what", WHAT_PLAY);
                    // Image level 1 is used while playing and level 0 when idle or paused.
                    playButton.setImageLevel(1);
                    state = STATE_PLAYING;
                    //把播放进度监听加上
                    if (receiver == null) {
                        receiver = new ProgressReceiver();
                        IntentFilter filter = new IntentFilter();
                        filter.addAction(ACTION_PREPARED);
                        filter.addAction(ACTION_PROGRESS_UPDATED);
                        filter.addAction(ACTION_COMPLETED);
                        filter.addAction(ACTION_PAUSED);
                        filter.addAction(ACTION_CONTINUED);
                        filter.addAction(ACTION_STOPPED);
                        context.registerReceiver(receiver, filter);
                    }
                } else if (state == STATE_PLAYING) { //播放状态，点击暂停
                    LogUtil.log("暂停");
                    intent.putExtra("what", WHAT_PAUSE);
                    playButton.setImageLevel(0);
                    state = STATE_PAUSED;
                } else { //暂停状态，点击继续播放
                    LogUtil.log("恢复播放");
                    intent.putExtra("what", WHAT_RESUME);
                    playButton.setImageLevel(1);
                    state = STATE_PLAYING;
                }
                // The url and title go with every command, not only with the first play.
                intent.putExtra("url", url);
                intent.putExtra("title", title);
                context.startService(intent);
                break;
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        if(receiver != null){
            // Setting receiver to null lets a later first play register a new one.
            context.unregisterReceiver(receiver);
            receiver = null;
        }
        super.onDetachedFromWindow();
    }

    class ProgressReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            switch (intent.getAction()) {
                case ACTION_PREPARED: //已经准备完毕，更新UI
                    duration = intent.getLongExtra("duration", 0);
                    // Rounds milliseconds to the nearest second. For example, 125400 ms becomes
                    // 125 s, so the seek bar's maximum is measured in seconds.
                    int temp = (int) ((duration + 500) / 1000);
                    totalTimeView.setText(formatTime(temp));
                    seekBar.setMax((int) ((duration + 500) / 1000));
                    break;
                case ACTION_PROGRESS_UPDATED: //进度更新
                    long position = intent.getLongExtra("position", 0);
                    // Scales position/duration to the seek bar maximum, rounding half up. For
                    // example, 62500/125400*125+0.5 gives 62. If this arrives before
                    // ACTION_PREPARED, duration is 0 and the float division gives NaN or infinity,
                    // which the int cast turns into 0 or Integer.MAX_VALUE before setProgress
                    // clamps it.
                    int progress = (int) (((float) position) / duration * seekBar.getMax() + 0.5);
                    seekBar.setProgress(progress);
                    int timeE = (int) ((position + 500) / 1000);
                    currentTimeView.setText(formatTime(timeE));
                    break;
                case ACTION_COMPLETED: //播放完成
                    // Completion and stop both return to idle, so the next click sends WHAT_PLAY
                    // again.
                    state = STATE_IDLE;
                    playButton.setImageLevel(0);
                    currentTimeView.setText("00:00");
                    seekBar.setProgress(0);
                    break;
                case ACTION_PAUSED:  //暂停
                    state = STATE_PAUSED;
                    playButton.setImageLevel(0);
                    break;
                case ACTION_CONTINUED: //恢复播放
                    state = STATE_PLAYING;
                    playButton.setImageLevel(1);
                    break;
                case ACTION_STOPPED:  //停止
                    state = STATE_IDLE;
                    playButton.setImageLevel(0);
                    currentTimeView.setText("00:00");
                    seekBar.setProgress(0);
                    break;
            }
        }
    }

}
