// Stand-in for the Tencent AV SDK (real-time voice): the device's mic and speaker switches; this small replacement keeps their state and volume and answers each switch through its callback; see README.
package com.tencent.av.sdk;

/**
 * Mic and speaker of the device. A switch always succeeds at once: the new state is kept and the
 * callback is answered with result 0 before enableMic/enableSpeaker return true. So the states
 * read back are only 0 (off) or 1 (on); 2 (switch still in progress) never occurs here.
 */
public class AVAudioCtrl {

    public static class EnableMicCompleteCallback {
        protected void onComplete(boolean bEnable, int result) {
        }
    }

    public static class EnableSpeakerCompleteCallback {
        protected void onComplete(boolean bEnable, int result) {
        }
    }

    private boolean micOn;
    private boolean speakerOn;
    // 0-100
    private int volume = 100;

    public boolean enableMic(boolean bEnable, EnableMicCompleteCallback callback) {
        micOn = bEnable;
        if (callback != null) {
            callback.onComplete(bEnable, 0);
        }
        return true;
    }

    public boolean enableSpeaker(boolean bEnable, EnableSpeakerCompleteCallback callback) {
        speakerOn = bEnable;
        if (callback != null) {
            callback.onComplete(bEnable, 0);
        }
        return true;
    }

    /** 0 = off, 1 = on. */
    public int getMicState() {
        return micOn ? 1 : 0;
    }

    /** 0 = off, 1 = on. */
    public int getSpeakerState() {
        return speakerOn ? 1 : 0;
    }

    /** Speaker volume, 0-100. */
    public void setVolume(int volume) {
        this.volume = volume;
    }

    public int getVolume() {
        return volume;
    }
}
