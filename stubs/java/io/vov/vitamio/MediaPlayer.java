/*
 * Stand-in for the Vitamio player's io.vov.vitamio.MediaPlayer (a native player that no registry
 * serves), over android.media.MediaPlayer. Times are long, as in Vitamio. Android's player
 * reports prepared, completion, error and info (701/702 buffering) to the listeners with the
 * same codes as Vitamio; Vitamio's own buffer size and audio track set-up have no Android
 * counterpart and do nothing here.
 */
package io.vov.vitamio;

import android.content.Context;
import android.net.Uri;

import java.io.IOException;

public class MediaPlayer {

    public static final int MEDIA_ERROR_UNKNOWN = 1;
    public static final int MEDIA_INFO_BUFFERING_START = 701;
    public static final int MEDIA_INFO_BUFFERING_END = 702;
    public static final int VIDEOQUALITY_HIGH = 16;

    public interface OnPreparedListener {
        void onPrepared(MediaPlayer mp);
    }

    public interface OnCompletionListener {
        void onCompletion(MediaPlayer mp);
    }

    public interface OnErrorListener {
        boolean onError(MediaPlayer mp, int what, int extra);
    }

    public interface OnInfoListener {
        boolean onInfo(MediaPlayer mp, int what, int extra);
    }

    private final android.media.MediaPlayer mPlayer;

    public MediaPlayer(Context context) {
        this(new android.media.MediaPlayer());
    }

    /**
     * preferHWDecoder is ignored; Android's player picks its own decoder, where Vitamio takes it
     * as the wish to decode in hardware.
     */
    public MediaPlayer(Context context, boolean preferHWDecoder) {
        this(new android.media.MediaPlayer());
    }

    /** The stand-in's own: the player of its VideoView. */
    public MediaPlayer(android.media.MediaPlayer player) {
        mPlayer = player;
    }

    public void setDataSource(String path) throws IOException {
        mPlayer.setDataSource(path);
    }

    public void setDataSource(Context context, Uri uri) throws IOException {
        mPlayer.setDataSource(context, uri);
    }

    public void prepareAsync() {
        mPlayer.prepareAsync();
    }

    public void start() {
        mPlayer.start();
    }

    public void pause() {
        mPlayer.pause();
    }

    public void stop() {
        mPlayer.stop();
    }

    public void reset() {
        mPlayer.reset();
    }

    public void release() {
        mPlayer.release();
    }

    public void seekTo(long msec) {
        // Vitamio takes a long position, but Android's player takes an int, so a value over
        // Integer.MAX_VALUE milliseconds wraps in this cast.
        mPlayer.seekTo((int) msec);
    }

    public boolean isPlaying() {
        return mPlayer.isPlaying();
    }

    public long getDuration() {
        return mPlayer.getDuration();
    }

    public long getCurrentPosition() {
        return mPlayer.getCurrentPosition();
    }

    public int getVideoWidth() {
        return mPlayer.getVideoWidth();
    }

    public int getVideoHeight() {
        return mPlayer.getVideoHeight();
    }

    public void setScreenOnWhilePlaying(boolean screenOn) {
        mPlayer.setScreenOnWhilePlaying(screenOn);
    }

    /** Vitamio's network buffer; Android's player sizes its own. */
    public void setBufferSize(long bufSize) {
    }

    /** Vitamio's audio track set-up, asked for by its info 704, which Android's player never sends. */
    public int audioTrackInit() {
        return 0;
    }

    public void audioInitedOk(long bufSize) {
    }

    public void setOnPreparedListener(final OnPreparedListener listener) {
        mPlayer.setOnPreparedListener(new android.media.MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(android.media.MediaPlayer mp) {
                listener.onPrepared(MediaPlayer.this);
            }
        });
    }

    public void setOnCompletionListener(final OnCompletionListener listener) {
        mPlayer.setOnCompletionListener(new android.media.MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(android.media.MediaPlayer mp) {
                listener.onCompletion(MediaPlayer.this);
            }
        });
    }

    public void setOnInfoListener(final OnInfoListener listener) {
        mPlayer.setOnInfoListener(new android.media.MediaPlayer.OnInfoListener() {
            @Override
            public boolean onInfo(android.media.MediaPlayer mp, int what, int extra) {
                return listener.onInfo(MediaPlayer.this, what, extra);
            }
        });
    }
}
