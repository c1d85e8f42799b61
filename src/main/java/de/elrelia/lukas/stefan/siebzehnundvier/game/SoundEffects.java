/*
 * Loads seven raw audio resources into one SoundPool at construction, then plays them later when
 * play is given a matching key string. The constructor registers a load listener that sets the
 * package-visible loaded flag. play checks that flag before every playback, so any sound requested
 * before a sample has finished loading is silently dropped. Playback volume follows the device's
 * music stream level at the moment of each call.
 */
package de.elrelia.lukas.stefan.siebzehnundvier.game;

import android.app.Activity;
import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;

import de.elrelia.lukas.stefan.siebzehnundvier.R;

public class SoundEffects {

    private SoundPool soundPool;

    boolean loaded = false;

    private int cardSound;
    private int trickSound;
    private int shuffleSound;
    private int winnerSound;
    private int lickSound;
    private int clickSound;
    private int curtainSound;

    public SoundEffects(Activity activity) {

        // At most ten streams play at once, on the music stream; the last argument is the
        // sample-rate conversion quality, left at 0.
        this.soundPool = new SoundPool(10, AudioManager.STREAM_MUSIC, 0);

        this.soundPool.setOnLoadCompleteListener(new SoundPool.OnLoadCompleteListener() {
            @Override
            public void onLoadComplete(SoundPool soundPool, int sampleId, int status) {
                // Becomes true on the first completed load of any sample, whatever its status,
                // while other samples may still be loading.
                loaded = true;
            }
        });

        cardSound = soundPool.load(activity, R.raw.karte, 1);
        trickSound = soundPool.load(activity, R.raw.stich, 1);
        shuffleSound = soundPool.load(activity, R.raw.mischen, 1);
        winnerSound = soundPool.load(activity, R.raw.gewinner, 1);
        lickSound = soundPool.load(activity, R.raw.schlecken, 1);
        clickSound = soundPool.load(activity, R.raw.click, 1);
        curtainSound = soundPool.load(activity, R.raw.vorhang, 1);
    }

    public void play(Context context, String sound) {

        AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        float actualVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        float maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        // Matches playback to the current music volume. For example, level 6 of a maximum 15 gives
        // 0.4 for both channels.
        float volume = actualVolume / maxVolume;

        if(sound.equals("karte")) {
            if (loaded) {
                // Priority 1, loop 0 plays once, and rate 1f keeps normal speed. A key matching no
                // branch plays nothing, and a null key throws NullPointerException at the first
                // equals call.
                soundPool.play(cardSound, volume, volume, 1, 0, 1f);
            }
        } else if(sound.equals("stich")) {
            if (loaded) {
                soundPool.play(trickSound, volume, volume, 1, 0, 1f);
            }
        } else if(sound.equals("mischen")) {
            if (loaded) {
                soundPool.play(shuffleSound, volume, volume, 1, 0, 1f);
            }
        } else if(sound.equals("gewinner")) {
            if (loaded) {
                soundPool.play(winnerSound, volume, volume, 1, 0, 1f);
            }
        } else if(sound.equals("schlecken")) {
            if (loaded) {
                soundPool.play(lickSound, volume, volume, 1, 0, 1f);
            }
        } else if(sound.equals("click")) {
            if (loaded) {
                soundPool.play(clickSound, volume, volume, 1, 0, 1f);
            }
        } else if(sound.equals("vorhang")) {
            if (loaded) {
                soundPool.play(curtainSound, volume, volume, 1, 0, 1f);
            }
        }

    }

}
