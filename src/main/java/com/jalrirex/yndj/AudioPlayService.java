/*
 * Plays one audio stream with the Vitamio MediaPlayer and reports playback to other components by
 * broadcasts. Callers start it with an int "what" extra: 1 builds a fresh player and prepares the
 * "url" extra asynchronously, 2 pauses and 3 resumes. When preparation finishes, onPrepared
 * broadcasts the duration, starts playback and starts a one-second handler loop that broadcasts
 * the current position. AudioReceiver lets other components pause or resume through broadcasts.
 * When playback completes the service stops itself, and onDestroy unregisters the receiver,
 * removes pending progress messages and releases the player.
 */
package com.jalrirex.yndj;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;

import io.vov.vitamio.MediaPlayer;
import io.vov.vitamio.Vitamio;
import io.vov.vitamio.utils.Log;

import java.io.IOException;

public class AudioPlayService extends Service implements MediaPlayer.OnCompletionListener, MediaPlayer.OnInfoListener, MediaPlayer.OnPreparedListener {

    MediaPlayer mediaPlayer;
    AudioReceiver receiver;

    String url;
    Handler progressHandler;
    String title;

    /**
     * Creates a player bound to this service and registers the service for info, prepared and
     * completion events. onStartCommand calls releasePlayer first, so each new url gets a fresh
     * player with these listeners attached.
     */
    private void initPlayer(){
        Vitamio.isInitialized(this);
        mediaPlayer = new MediaPlayer(AudioPlayService.this,true);
        mediaPlayer.setScreenOnWhilePlaying(true);

        mediaPlayer.setOnInfoListener(this);
        mediaPlayer.setOnPreparedListener(this);
        mediaPlayer.setOnCompletionListener(this);
    }

    /**
     * Stops and releases the current player if there is one. The field keeps the released
     * reference until initPlayer assigns a new player.
     */
    private void releasePlayer(){
        if(mediaPlayer != null) {
            mediaPlayer.stop();
            mediaPlayer.release();
        }
    }

    public static final String ACTION_WIDGET_START = "com.cditv.cando.UPDATA_STATUS_FROM_WIDGET_START";
    public static final String ACTION_WIDGET_STOP = "com.cditv.cando.UPDATA_STATUS_FROM_WIDGET_STOP";


    public static final String ACTION_WIDGET_PAUSE = "com.cditv.cando.UPDATA_STATUS_FROM_WIDGET_PAUSE";

    public static final String ACTION_UPDATE_STATUS = "com.cditv.cando.UPDATA_STATUS";


    /**
     * onCreate registers AudioReceiver for ACTION_PAUSED and ACTION_CONTINUED only.
     */
    public static final String ACTION_PAUSED = "com.jalrirex.yndj.paused";
    public static final String ACTION_CONTINUED = "com.jalrirex.yndj.continued";
    public static final String ACTION_STOPPED = "com.jalrirex.yndj.stoped";
    public static final String ACTION_AUDIO_PLAY = "com.cditv.audio_play";
    public static final String ACTION_AUDIO_PLAY_ONE = "com.cditv.audio_play_one";
    public static final String ACTION_SERVICE_PAUSE = "com.cditv.cando.AUDIO_SERVICE_PAUSE";

    @Override
    public IBinder onBind(Intent intent) {
        throw new UnsupportedOperationException("Not yet implemented");
    }

    /**
     * Broadcasts a completed action when the stream ends, then stops the service so that onDestroy
     * runs and frees the receiver, handler messages and player.
     */
    @Override
    public void onCompletion(MediaPlayer mediaPlayer) {
        Intent intent = new Intent();
        intent.setAction("com.jalrirex.yndj.completed");
        sendBroadcast(intent);
        this.stopSelf();
    }

    @Override
    public void onCreate() {
        initPlayer();

        receiver = new AudioReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction(ACTION_PAUSED);
        filter.addAction(ACTION_CONTINUED);
        registerReceiver(receiver,filter);

        // The handler reposts message 0 to itself every 1000 ms. Once onPrepared sends the first
        // message, a progress broadcast carrying the position as a long goes out each second until
        // onDestroy removes the messages.
        progressHandler = new Handler(){
            @Override
            public void handleMessage(Message msg) {
                long position = mediaPlayer.getCurrentPosition();
                Intent intent = new Intent();
                intent.setAction("com.jalrirex.yndj.progress_updated");
                intent.putExtra("position",position);
                sendBroadcast(intent);
                progressHandler.sendEmptyMessageDelayed(0,1000);
            }
        };
    }

    @Override
    public void onDestroy() {
        // Pending progress messages are removed before the player is released, so handleMessage
        // does not run against a released player.
        unregisterReceiver(receiver);
        progressHandler.removeCallbacksAndMessages(null);
        if(mediaPlayer != null) {
            mediaPlayer.stop();
            mediaPlayer.release();
        }
    }

    @Override
    public boolean onInfo(MediaPlayer mediaPlayer, int what, int extra) {
        // Only info code 704 is acted on: it initialises the audio track and sets the buffer to 5
        // * 1024 = 5120. Every other code falls through, and false is returned in all cases.
        switch (what) {
            case 704:
                //Initialise the audio track and set the buffer size.
                mediaPlayer.audioInitedOk(mediaPlayer.audioTrackInit());
                mediaPlayer.setBufferSize(5 * 1024);
                break;
        }
        return false;
    }

    @Override
    public void onPrepared(MediaPlayer mediaPlayer) {
        // The duration is broadcast before playback starts, so listeners have it before the first
        // progress broadcast arrives one second later.
        long duration = mediaPlayer.getDuration();
        Intent intent = new Intent();
        intent.setAction("com.jalrirex.yndj.prepared");
        intent.putExtra("duration", duration);
        sendBroadcast(intent);
        mediaPlayer.start();
        progressHandler.sendEmptyMessageDelayed(0,1000);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A missing "what" extra gives -1, which reaches the default branch and does nothing. url
        // and title are overwritten on every command, including pause and resume, with null when
        // the extra is absent.
        int what = intent.getIntExtra("what", -1);
        url = intent.getStringExtra("url");
        title = intent.getStringExtra("title");



        switch (what) {
            case 1:
                try {
                    // setDataSource is called on a newly built player each time. prepareAsync
                    // returns at once, and playback only begins in onPrepared. An IOException is
                    // logged, and the service keeps running with a player that is not prepared.
                    releasePlayer();
                    initPlayer();

                    mediaPlayer.setDataSource(url);
                    mediaPlayer.prepareAsync();

                } catch (IOException e) {
                    e.printStackTrace();
                    Log.e("音源错误");
                }

                break;
            case 2:
                mediaPlayer.pause();
                break;
            // Resumes the current player; falling into default only breaks.
            case 3:
                mediaPlayer.start();
            default:
                break;

        }
        // START_NOT_STICKY tells the system not to recreate the service with a null intent after
        // killing it.
        return START_NOT_STICKY;
    }

    /**
     * Maps the registered broadcast actions onto whatever player mediaPlayer currently refers to
     * in the outer service.
     */
    class AudioReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            switch (intent.getAction()) {
                case ACTION_PAUSED:
                    mediaPlayer.pause();
                    break;
                case ACTION_CONTINUED:
                    mediaPlayer.start();
                    break;
                case ACTION_STOPPED:
                    stopSelf();
                    break;
            }

        }
    }
}
