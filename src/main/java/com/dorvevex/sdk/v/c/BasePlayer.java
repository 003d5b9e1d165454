/*
 * Implements the listener side of Player and leaves every playback method abstract for subclasses.
 * Each setter stores one listener per event and replaces any earlier one. Protected notify methods
 * let a subclass fire events, and each does nothing when the matching listener is null. Error and
 * info dispatch report whether a listener handled the event. reset drops every listener, so events
 * go nowhere until listeners are set again.
 */
package com.dorvevex.sdk.v.c;

public abstract class BasePlayer implements Player{


    private OnBufferingUpdateListener bufferingListener;
    private OnCompletionListener completionListener;
    private OnPreparedListener preparedListener;
    private OnSeekCompleteListener seekCompleteListener;
    private OnVideoSizeChangedListener videoSizeListener;
    private OnErrorListener errorListener;
    private OnInfoListener infoListener;

    public BasePlayer() {
    }

    /**
     * The setters are final, so subclasses cannot change how listeners are stored.
     */
    @Override
    public final void setPreparedListener(OnPreparedListener preparedListener) {
        this.preparedListener = preparedListener;
    }

    @Override
    public final void setBufferingListener(OnBufferingUpdateListener bufferingListener) {
        this.bufferingListener = bufferingListener;
    }

    @Override
    public final void setCompletionListener(OnCompletionListener completionListener) {
        this.completionListener = completionListener;
    }

    @Override
    public final void setSeekCompleteListener(OnSeekCompleteListener seekCompleteListener) {
        this.seekCompleteListener = seekCompleteListener;
    }

    @Override
    public final void setErrorListener(OnErrorListener errorListener) {
        this.errorListener = errorListener;
    }

    @Override
    public final void setInfoListener(OnInfoListener infoListener) {
        this.infoListener = infoListener;
    }

    @Override
    public final void setVideoSizeListener(OnVideoSizeChangedListener videoSizeListener) {
        this.videoSizeListener = videoSizeListener;
    }

    /**
     * The notify methods are final too, so every subclass fires events through the same null
     * checks.
     */
    protected final void notifyBufferingUpdate(int percent) {
        if (null!=bufferingListener) {
            bufferingListener.onBufferingUpdate(this,percent);
        }
    }

    protected final void notifySeekComplete() {
        if (null!=seekCompleteListener) {
            seekCompleteListener.onSeekComplete(this);
        }
    }

    protected final void notifyCompletion() {
        if (null!=completionListener) {
            completionListener.onCompletion(this);
        }
    }
    protected final void notifyPrepared() {
        if (null!=preparedListener) {
            preparedListener.onPrepared(this);
        }
    }

    /**
     * num and den go through unchanged as the sarNum and sarDen pair of the size listener.
     */
    protected final void notifyVideoSizeChanged(int width, int height, int num, int den) {
        if (null!=videoSizeListener) {
            videoSizeListener.onVideoSizeChanged(this,width,height,num,den);
        }
    }

    /**
     * Returns false when no listener is set, otherwise the listener's own answer, so the subclass
     * learns whether the error went unhandled.
     */
    protected final boolean notifyError(int what,int extra) {
        boolean handled=null!=errorListener
                        &&errorListener.onError(this,what,extra);
        return handled;
    }

    /**
     * Works like notifyError for info events, and the short-circuit means onInfo is never reached
     * without a listener.
     */
    protected final boolean dispatchInfo(int what,int param) {
        boolean handled=null!=infoListener
                        &&infoListener.onInfo(this,what,param);
        return handled;
    }



    /**
     * Clears only the listeners, because this class holds no other state, and an override that
     * skips super leaves them attached.
     */
    public void reset() {
        completionListener = null;
        bufferingListener = null;
        preparedListener = null;
        seekCompleteListener = null;
        videoSizeListener = null;
        errorListener = null;
        infoListener = null;
    }
}
