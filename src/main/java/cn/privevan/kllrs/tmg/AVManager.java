/*
 * A singleton over the voice engine. Callers set AppInfo and check it with startContext, then
 * enterRoom and exitRoom. Mic events reach the RoomInfoListener that setRoomInfoListener both
 * stores and registers with the engine. The engine itself is always fetched through
 * GCloudVoiceEngine.getInstance() and is never held here.
 */
package cn.privevan.kllrs.tmg;

import android.content.Context;

import com.tencent.av.sdk.AVAudioCtrl;
import com.tencent.av.sdk.AVCallback;
import com.tencent.gcloud.voice.GCloudVoiceEngine;

/**
 * 房间语音的封装：进出语音房间，麦克风和扬声器由 getAVContext().getAudioCtrl() 控制
 */
public class AVManager {
    private static AVManager instance;

    private AppInfo appInfo;
    private RoomInfoListener roomInfoListener;

    private AVManager() {
    }

    /**
     * 全局只有一个；context 不会被保存，可以为 null
     */
    public static synchronized AVManager getInstance(Context context) {
        if (instance == null) {
            // The context argument is not used.
            instance = new AVManager();
        }
        return instance;
    }

    /**
     * 语音 SDK 的应用信息，identifier 为当前用户 id
     */
    public static class AppInfo {
        public String sdkAppId;
        public String accountType;
        public String key;
        public String identifier;
        public String appVersion;
    }

    public interface EnterRoomCallback {
        void onEnterRoomComplete(int result, String errinfo);
    }

    /**
     * 房间事件。onEndpointsUpdateInfo 的 eventId：5 为成员开麦，6 为成员关麦，ids 为这些成员的 id
     */
    public interface RoomInfoListener {
        void onExitRoomComplete();

        void onRoomDisconnect(int result, String errinfo);

        void onEndpointsUpdateInfo(int eventId, String[] ids);
    }

    public void setAppInfo(AppInfo appInfo) {
        this.appInfo = appInfo;
    }

    public void setRoomInfoListener(RoomInfoListener roomInfoListener) {
        this.roomInfoListener = roomInfoListener;
        // The method reference hands the engine the listener's onEndpointsUpdateInfo; passing null
        // unregisters it.
        GCloudVoiceEngine.getInstance().setMemberMicListener(roomInfoListener == null ? null : roomInfoListener::onEndpointsUpdateInfo);
    }

    /**
     * 启动语音；没有设置 AppInfo（或其中没有 identifier）时回调 1
     */
    public void startContext(AVCallback callback) {
        // No engine work happens here; it only checks that AppInfo with an identifier was set.
        if (appInfo == null || appInfo.identifier == null) {
            callback.onComplete(1, "no app info");
            return;
        }
        callback.onComplete(0, "");
    }

    /**
     * 进入语音房间，成功后按 enableMic、enableSpeaker 设置麦克风和扬声器
     */
    public void enterRoom(String roomId, final boolean enableMic, final boolean enableSpeaker, final EnterRoomCallback callback) {
        GCloudVoiceEngine.getInstance().joinRoom(roomId, new AVCallback() {
            @Override
            public void onComplete(int result, String errInfo) {
                // On failure the mic and speaker are left as they were; the callback receives the
                // result either way.
                if (result == 0) {
                    AVAudioCtrl audioCtrl = GCloudVoiceEngine.getInstance().getAudioCtrl();
                    audioCtrl.enableMic(enableMic, null);
                    audioCtrl.enableSpeaker(enableSpeaker, null);
                }
                if (callback != null) {
                    callback.onEnterRoomComplete(result, errInfo);
                }
            }
        });
    }

    /**
     * 退出语音房间（麦克风和扬声器随之关闭），成功后通知 onExitRoomComplete；不在房间里时什么也不做
     */
    public void exitRoom() {
        GCloudVoiceEngine.getInstance().quitRoom(new AVCallback() {
            @Override
            public void onComplete(int result, String errInfo) {
                // A failed quit is not reported. The listener is read when the callback fires, so
                // it reaches whichever listener is set at that moment.
                if (result == 0 && roomInfoListener != null) {
                    roomInfoListener.onExitRoomComplete();
                }
            }
        });
    }

    public GCloudVoiceEngine getAVContext() {
        return GCloudVoiceEngine.getInstance();
    }

    /**
     * 说话时的音量(0-100)，麦克风关着时为 0
     */
    public int getVolume() {
        AVAudioCtrl audioCtrl = GCloudVoiceEngine.getInstance().getAudioCtrl();
        // A mic state of 1 is taken as the mic being on; any other state returns 0.
        return audioCtrl.getMicState() == 1 ? audioCtrl.getVolume() : 0;
    }
}
