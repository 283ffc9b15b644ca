// Stand-in for Tencent GCloud Voice (voice room server): this small replacement keeps the one room the device is in and answers join/quit through an AVCallback; mic and speaker are its AVAudioCtrl; see README.
package com.tencent.gcloud.voice;

import com.tencent.av.sdk.AVAudioCtrl;
import com.tencent.av.sdk.AVCallback;

/**
 * One engine per device. Results: 0 success, 1 refused (joining while already in a room, or
 * quitting while in none).
 */
public class GCloudVoiceEngine {
    private static GCloudVoiceEngine instance;

    private final AVAudioCtrl audioCtrl = new AVAudioCtrl();
    private String roomName;
    private MemberMicListener memberMicListener;

    /** Told when other members of the room switch their mic on (eventId 5) or off (6). */
    public interface MemberMicListener {
        void onEndpointsUpdateInfo(int eventId, String[] ids);
    }

    public void setMemberMicListener(MemberMicListener listener) {
        memberMicListener = listener;
    }

    /** The voice server's part: reports that these members switched their mic on or off; only while in a room. */
    public void reportMemberMic(boolean on, String... ids) {
        if (roomName != null && memberMicListener != null) {
            memberMicListener.onEndpointsUpdateInfo(on ? 5 : 6, ids);
        }
    }

    public static synchronized GCloudVoiceEngine getInstance() {
        if (instance == null) {
            instance = new GCloudVoiceEngine();
        }
        return instance;
    }

    public AVAudioCtrl getAudioCtrl() {
        return audioCtrl;
    }

    public void joinRoom(String roomName, AVCallback callback) {
        if (this.roomName != null) {
            callback.onComplete(1, "already in room " + this.roomName);
            return;
        }
        this.roomName = roomName;
        callback.onComplete(0, "");
    }

    /** Leaving the room switches mic and speaker off. */
    public void quitRoom(AVCallback callback) {
        if (roomName == null) {
            callback.onComplete(1, "not in a room");
            return;
        }
        roomName = null;
        audioCtrl.enableMic(false, null);
        audioCtrl.enableSpeaker(false, null);
        callback.onComplete(0, "");
    }

    /** The room the device is in, or null. */
    public String getRoomName() {
        return roomName;
    }
}
