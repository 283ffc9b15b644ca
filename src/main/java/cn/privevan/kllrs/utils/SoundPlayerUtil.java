/*
 * Plays raw audio resources with MediaPlayer, keeping every player it has started in a map keyed
 * by resource id. The map is both the registry of what is playing and the guard against
 * duplicates: each play method returns without acting while its id is in the map. An entry leaves
 * the map when stopBackGround stops it, when a one-shot sound completes, or when releaseAll clears
 * everything. Background and night music loop at half volume until stopped.
 */
package cn.privevan.kllrs.utils;

import android.content.Context;
import android.media.MediaPlayer;

import cn.privevan.kllrs.R;
import cn.privevan.kllrs.ui.GameRoomActivity;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Random;

public class SoundPlayerUtil {

    /**
     * Holds only players that are started and not yet released; a key removed without releasing
     * its player leaves that player with no reference here to stop it.
     */
    private Map<Integer, MediaPlayer> playingRsIdMap = new HashMap<Integer, MediaPlayer>();
    private Context mContext;
    /**
     * Id of the last sound passed to playSoundOnce; nothing here resets it, including releaseAll.
     */
    private int onceRsId = -1;
    private static SoundPlayerUtil instance;

    public SoundPlayerUtil(Context context) {
        mContext = context;
    }

    public static SoundPlayerUtil getInstance(Context context) {
        // A context that is not GameRoomActivity always gets a new instance of its own, so only
        // calls from the game room share one player map, and another context never replaces it.
        if (!(context instanceof GameRoomActivity)) {
            return new SoundPlayerUtil(context);
        }
        if (instance == null) {
            instance = new SoundPlayerUtil(context);
        }
        return instance;
    }

    public void playBackGround(int rawRes) {
        if (!playingRsIdMap.keySet().contains(rawRes)) {
            MediaPlayer mediaPlayer = MediaPlayer.create(mContext, rawRes);
            mediaPlayer.setLooping(true);
            mediaPlayer.setVolume(0.5f, 0.5f);
            playingRsIdMap.put(rawRes, mediaPlayer);
            mediaPlayer.start();
        }

    }

    public void stopBackGround(int rawRes) {
        if (playingRsIdMap.keySet().contains(rawRes)) {
            playingRsIdMap.get(rawRes).stop();
            playingRsIdMap.get(rawRes).release();
            playingRsIdMap.remove(rawRes);
        }

    }

    /**
     * 随机播放晚上的音乐
     */
    public void playNightBGM() {
        // A night track starts only when none of the three is in the map, so calling this again
        // during the night keeps the current track instead of picking another.
        if (!playingRsIdMap.keySet().contains(
                R.raw.bg_night1)
                && !playingRsIdMap.keySet().contains(
                R.raw.bg_night2)
                && !playingRsIdMap.keySet().contains(
                R.raw.bg_night3)) {
            switch (new Random().nextInt(3)) {
                case 0:
                    playBackGround(R.raw.bg_night1);
                    break;
                case 1:
                    playBackGround(R.raw.bg_night2);
                    break;
                case 2:
                    playBackGround(R.raw.bg_night3);
                    break;
            }
        }

    }

    /**
     * 关闭晚上的音乐
     */
    public void stopNightBGM() {
        if (playingRsIdMap.keySet().contains(
                R.raw.bg_night1)
                || playingRsIdMap.keySet().contains(
                R.raw.bg_night2)
                || playingRsIdMap.keySet().contains(
                R.raw.bg_night3)) {
            // Only the first night track found is stopped; playNightBGM starts one track only when
            // none is present.
            if (playingRsIdMap.keySet().contains(
                    R.raw.bg_night1)) {
                stopBackGround(R.raw.bg_night1);
            } else if (playingRsIdMap.keySet().contains(
                    R.raw.bg_night2)) {
                stopBackGround(R.raw.bg_night2);
            } else if (playingRsIdMap.keySet().contains(
                    R.raw.bg_night3)) {
                stopBackGround(R.raw.bg_night3);
            }

        }

    }

    public void playSoundOnce(final int rawRes) {
        if (playingRsIdMap.keySet().contains(rawRes)) {
            return;
        }
        // A repeat of the same id is skipped even after its playback has finished: A then A plays
        // once, while A, B, A plays A twice.
        if (onceRsId != rawRes) {
            onceRsId = rawRes;
            final MediaPlayer mediaPlayer = MediaPlayer.create(mContext, rawRes);
            mediaPlayer.setLooping(false);
            // On completion the player is stopped, released and unmapped, so its id no longer
            // blocks the play methods.
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    mediaPlayer.stop();
                    mediaPlayer.release();
                    playingRsIdMap.remove(rawRes);
                }
            });
            playingRsIdMap.put(rawRes, mediaPlayer);
            mediaPlayer.start();
        }

    }

    public void playSoundMoreThanOnce(final int rawRes) {
        if (playingRsIdMap.keySet().contains(rawRes)) {
            return;
        }
        // Same steps as playSoundOnce without the last-id check, so a sound can repeat as soon as
        // its previous playback has completed.
        final MediaPlayer mediaPlayer = MediaPlayer.create(mContext, rawRes);
        mediaPlayer.setLooping(false);
        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                mediaPlayer.stop();
                mediaPlayer.release();
                playingRsIdMap.remove(rawRes);
            }
        });
        playingRsIdMap.put(rawRes, mediaPlayer);
        mediaPlayer.start();
    }

    public void releaseAll() {
        // Night music and the vote track go through stopBackGround first, which unmaps them; the
        // loop stops and releases the rest, and clear() empties the map because the loop removes
        // no entries.
        stopNightBGM();
        stopBackGround(R.raw.bg_vote);
        Iterator<MediaPlayer> mediaPlayerIterator = playingRsIdMap.values()
                .iterator();
        while (mediaPlayerIterator.hasNext()) {
            MediaPlayer mediaPlayer = mediaPlayerIterator.next();
            mediaPlayer.stop();
            mediaPlayer.release();
        }
        playingRsIdMap.clear();
    }
}
