/*
 * Starts the given click player only when the sound setting is true.
 */
package soldazo.game.molpharpath;

import android.media.MediaPlayer;

public class SoundClick {

    public void soundClick(boolean sound, MediaPlayer clickSound) {
            if (sound) clickSound.start();
    }
}
