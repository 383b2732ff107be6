/*
 * Stand-in for the Vitamio player's io.vov.vitamio.widget.VideoView (a native player that no
 * registry serves): a layout view holding a SurfaceView, with Android's MediaPlayer playing the
 * stream. As Vitamio's view does, it plays a video once it is prepared unless it was paused;
 * the player's prepared, completion, error and info events reach the listeners as Vitamio's
 * MediaPlayer. Times are long, as in Vitamio. VIDEO_LAYOUT_ORIGIN shows the video at its own
 * size, VIDEO_LAYOUT_SCALE fits it to the view; buffer size, hardware decoding and quality are
 * Vitamio's decoder settings and do nothing here.
 */
package io.vov.vitamio.widget;

import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.FrameLayout;

import io.vov.vitamio.MediaPlayer;

import java.io.IOException;

public class VideoView extends FrameLayout implements SurfaceHolder.Callback {

    public static final int VIDEO_LAYOUT_ORIGIN = 0;
    public static final int VIDEO_LAYOUT_SCALE = 1;

    private final SurfaceView mSurfaceView;
    private SurfaceHolder mSurfaceHolder;
    private Uri mUri;
    private android.media.MediaPlayer mPlayer;
    private MediaPlayer mMediaPlayer;
    private boolean mPrepared;
    private boolean mPlayWhenPrepared;
    private long mSeekWhenPrepared;
    private int mBufferPercentage;
    private MediaPlayer.OnPreparedListener mOnPreparedListener;
    private MediaPlayer.OnCompletionListener mOnCompletionListener;
    private MediaPlayer.OnErrorListener mOnErrorListener;
    private MediaPlayer.OnInfoListener mOnInfoListener;

    public VideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mSurfaceView = new SurfaceView(context);
        mSurfaceView.getHolder().addCallback(this);
        addView(mSurfaceView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER));
    }

    public void setVideoPath(String path) {
        setVideoURI(Uri.parse(path));
    }

    public void setVideoURI(Uri uri) {
        mUri = uri;
        mSeekWhenPrepared = 0;
        mPlayWhenPrepared = true;
        openVideo();
    }

    /** A new player for the current address; a source it cannot open is reported as an error. */
    private void openVideo() {
        release();
        mPlayer = new android.media.MediaPlayer();
        mMediaPlayer = new MediaPlayer(mPlayer);
        mPlayer.setOnPreparedListener(new android.media.MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(android.media.MediaPlayer mp) {
                mPrepared = true;
                if (mOnPreparedListener != null) {
                    mOnPreparedListener.onPrepared(mMediaPlayer);
                }
                if (mSeekWhenPrepared != 0) {
                    seekTo(mSeekWhenPrepared);
                }
                if (mPlayWhenPrepared) {
                    start();
                }
            }
        });
        mPlayer.setOnCompletionListener(new android.media.MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(android.media.MediaPlayer mp) {
                mPlayWhenPrepared = false;
                if (mOnCompletionListener != null) {
                    mOnCompletionListener.onCompletion(mMediaPlayer);
                }
            }
        });
        mPlayer.setOnErrorListener(new android.media.MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(android.media.MediaPlayer mp, int what, int extra) {
                return error(what, extra);
            }
        });
        mPlayer.setOnInfoListener(new android.media.MediaPlayer.OnInfoListener() {
            @Override
            public boolean onInfo(android.media.MediaPlayer mp, int what, int extra) {
                return mOnInfoListener != null && mOnInfoListener.onInfo(mMediaPlayer, what, extra);
            }
        });
        mPlayer.setOnBufferingUpdateListener(new android.media.MediaPlayer.OnBufferingUpdateListener() {
            @Override
            public void onBufferingUpdate(android.media.MediaPlayer mp, int percent) {
                mBufferPercentage = percent;
            }
        });
        try {
            mPlayer.setDataSource(getContext(), mUri);
            // Vitamio's view waits for its surface before it opens the video; here the player
            // opens at once and gets the display when surfaceCreated runs.
            if (mSurfaceHolder != null) {
                mPlayer.setDisplay(mSurfaceHolder);
            }
            mPlayer.setScreenOnWhilePlaying(true);
            mPlayer.prepareAsync();
        } catch (IOException | IllegalArgumentException | IllegalStateException e) {
            error(MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
        }
    }

    private boolean error(int what, int extra) {
        mPrepared = false;
        mPlayWhenPrepared = false;
        // When no listener takes the error, nothing more happens here; Vitamio's view, as
        // Android's does, then shows a dialog saying the video cannot be played.
        return mOnErrorListener != null && mOnErrorListener.onError(mMediaPlayer, what, extra);
    }

    private void release() {
        if (mPlayer != null) {
            mPlayer.reset();
            mPlayer.release();
            mPlayer = null;
        }
        mPrepared = false;
        mBufferPercentage = 0;
    }

    public void start() {
        mPlayWhenPrepared = true;
        if (mPrepared) {
            mPlayer.start();
        }
    }

    public void pause() {
        mPlayWhenPrepared = false;
        if (mPrepared && mPlayer.isPlaying()) {
            mPlayer.pause();
        }
    }

    /** Opens the current address again after stopPlayback. */
    public void resume() {
        if (mUri != null && mPlayer == null) {
            openVideo();
        }
    }

    public void stopPlayback() {
        mPlayWhenPrepared = false;
        release();
    }

    public void seekTo(long msec) {
        if (mPrepared) {
            mPlayer.seekTo((int) msec);
            mSeekWhenPrepared = 0;
        } else {
            mSeekWhenPrepared = msec;
        }
    }

    public boolean isPlaying() {
        return mPrepared && mPlayer.isPlaying();
    }

    public long getDuration() {
        // 0 before the video is prepared here, where Vitamio's view gives -1.
        return mPrepared ? mPlayer.getDuration() : 0;
    }

    public long getCurrentPosition() {
        return mPrepared ? mPlayer.getCurrentPosition() : 0;
    }

    public int getBufferPercentage() {
        return mBufferPercentage;
    }

    /** Width over height of the prepared video; 0 before it is prepared. */
    public float getVideoAspectRatio() {
        if (!mPrepared || mPlayer.getVideoHeight() == 0) {
            return 0f;
        }
        return (float) mPlayer.getVideoWidth() / mPlayer.getVideoHeight();
    }

    /**
     * aspectRatio is ignored, and every layout but ORIGIN fills the view; Vitamio's view works out
     * the surface size from the video's size and this ratio, a ratio of 0 meaning the video's own.
     */
    public void setVideoLayout(int layout, float aspectRatio) {
        int size = layout == VIDEO_LAYOUT_ORIGIN ? LayoutParams.WRAP_CONTENT : LayoutParams.MATCH_PARENT;
        mSurfaceView.setLayoutParams(new LayoutParams(size, size, Gravity.CENTER));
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

    public void setOnCompletionListener(MediaPlayer.OnCompletionListener listener) {
        mOnCompletionListener = listener;
    }

    public void setOnErrorListener(MediaPlayer.OnErrorListener listener) {
        mOnErrorListener = listener;
    }

    public void setOnInfoListener(MediaPlayer.OnInfoListener listener) {
        mOnInfoListener = listener;
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        mSurfaceHolder = holder;
        if (mPlayer != null) {
            mPlayer.setDisplay(holder);
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // The player keeps running without a display here; Vitamio's view, as Android's does,
        // releases the player when its surface is destroyed.
        mSurfaceHolder = null;
        if (mPlayer != null) {
            mPlayer.setDisplay(null);
        }
    }
}
