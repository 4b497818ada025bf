/*
 * Streams audio from a URL through one shared instance that holds at most one MediaPlayer. play
 * tears down any previous player, builds a new one, prepares it asynchronously and starts it from
 * the prepared callback. When the track ends, the completion callback calls stopAudio, which
 * releases the player and clears the field, so a null field means nothing is loaded.
 */
package unnamed;

import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnPreparedListener;

public class AudioPlayer {
    public static AudioPlayer instance = null;

    MediaPlayer mediaPlayer = null;

    public static AudioPlayer getInstance() {
        if (AudioPlayer.instance == null) {
            AudioPlayer.instance = new AudioPlayer();
        }

        return AudioPlayer.instance;
    }

    public void play(String playUrl) {
        try {
            // stopAudio always leaves the field null, so each call gets a fresh MediaPlayer rather
            // than reusing a released one.
            stopAudio();

            if (mediaPlayer == null) {
                mediaPlayer = new MediaPlayer();
            }

            mediaPlayer.setDataSource(playUrl);
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mediaPlayer.prepareAsync();
            mediaPlayer.setOnPreparedListener(new OnPreparedListener() {

                @Override
                public void onPrepared(MediaPlayer mp) {
                    mediaPlayer.start();
                }
            });

            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    stopAudio();
                }
            });


        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void pauseAudio() {
        if (mediaPlayer != null) {
            mediaPlayer.pause();
        }
    }

    private void resumeAudio() {
        if (mediaPlayer != null) {
            mediaPlayer.start();
        }
    }

    public void stopAudio() {
        try {
            if (mediaPlayer != null) {
                mediaPlayer.stop();
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // This runs even when stop throws, so the player is released and the field reset to
            // null for the next play.
            if (mediaPlayer != null) {
                mediaPlayer.release();
                mediaPlayer = null;
            }
        }
    }
}
