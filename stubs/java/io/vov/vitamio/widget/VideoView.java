/*
 * Stand-in for the Vitamio player's io.vov.vitamio.widget.VideoView (a native player that no
 * registry serves): a layout view holding Android's VideoView, which plays the stream. Its
 * player's prepared, completion, error and info events reach the listeners as Vitamio's
 * MediaPlayer. Times are long, as in Vitamio. VIDEO_LAYOUT_ORIGIN shows the video at its own
 * size, VIDEO_LAYOUT_SCALE fits it to the view; buffer size, hardware decoding and quality are
 * Vitamio's decoder settings and do nothing here.
 */
package io.vov.vitamio.widget;

import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;

import io.vov.vitamio.MediaPlayer;

public class VideoView extends FrameLayout {

    public static final int VIDEO_LAYOUT_ORIGIN = 0;
    public static final int VIDEO_LAYOUT_SCALE = 1;

    private final android.widget.VideoView mVideoView;
    private MediaPlayer mMediaPlayer;
    private MediaPlayer.OnPreparedListener mOnPreparedListener;

    public VideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mVideoView = new android.widget.VideoView(context);
        addView(mVideoView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER));
        mVideoView.setOnPreparedListener(new android.media.MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(android.media.MediaPlayer mp) {
                if (mOnPreparedListener != null) {
                    mOnPreparedListener.onPrepared(player(mp));
                }
            }
        });
    }

    /** The Vitamio view of the player that Android's VideoView opened for the current video. */
    private MediaPlayer player(android.media.MediaPlayer mp) {
        if (mMediaPlayer == null) {
            mMediaPlayer = new MediaPlayer(mp);
        }
        return mMediaPlayer;
    }

    public void setVideoPath(String path) {
        mMediaPlayer = null;
        mVideoView.setVideoPath(path);
    }

    public void setVideoURI(Uri uri) {
        mMediaPlayer = null;
        mVideoView.setVideoURI(uri);
    }

    public void start() {
        mVideoView.start();
    }

    public void pause() {
        mVideoView.pause();
    }

    public void resume() {
        mMediaPlayer = null;
        mVideoView.resume();
    }

    public void stopPlayback() {
        mMediaPlayer = null;
        mVideoView.stopPlayback();
    }

    public void seekTo(long msec) {
        mVideoView.seekTo((int) msec);
    }

    public boolean isPlaying() {
        return mVideoView.isPlaying();
    }

    public long getDuration() {
        return mVideoView.getDuration();
    }

    public long getCurrentPosition() {
        return mVideoView.getCurrentPosition();
    }

    public int getBufferPercentage() {
        return mVideoView.getBufferPercentage();
    }

    /** Width over height of the prepared video; 0 before it is prepared. */
    public float getVideoAspectRatio() {
        if (mMediaPlayer == null || mMediaPlayer.getVideoHeight() == 0) {
            return 0f;
        }
        return (float) mMediaPlayer.getVideoWidth() / mMediaPlayer.getVideoHeight();
    }

    public void setVideoLayout(int layout, float aspectRatio) {
        int size = layout == VIDEO_LAYOUT_ORIGIN ? LayoutParams.WRAP_CONTENT : LayoutParams.MATCH_PARENT;
        mVideoView.setLayoutParams(new LayoutParams(size, size, Gravity.CENTER));
    }

    public void setBufferSize(int bufSize) {
    }

    public void setHardwareDecoder(boolean hardware) {
    }

    public void setVideoQuality(int quality) {
    }

    public void setOnPreparedListener(MediaPlayer.OnPreparedListener listener) {
        mOnPreparedListener = listener;
    }

    public void setOnCompletionListener(final MediaPlayer.OnCompletionListener listener) {
        mVideoView.setOnCompletionListener(new android.media.MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(android.media.MediaPlayer mp) {
                listener.onCompletion(player(mp));
            }
        });
    }

    public void setOnErrorListener(final MediaPlayer.OnErrorListener listener) {
        mVideoView.setOnErrorListener(new android.media.MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(android.media.MediaPlayer mp, int what, int extra) {
                return listener.onError(player(mp), what, extra);
            }
        });
    }

    public void setOnInfoListener(final MediaPlayer.OnInfoListener listener) {
        mVideoView.setOnInfoListener(new android.media.MediaPlayer.OnInfoListener() {
            @Override
            public boolean onInfo(android.media.MediaPlayer mp, int what, int extra) {
                return listener.onInfo(player(mp), what, extra);
            }
        });
    }
}
