package soldazo.game.molpharpath;

import android.app.Service;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.IBinder;

/**
 * The background music. Started by the menu while sound is on, it loops one track; stopped, it
 * releases it. The screens pause it when the game leaves them and play it on when they resume.
 */
public class Music extends Service {

    /** Null while the service is not running, so onPause and onResume then do nothing. */
    static MediaPlayer player;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (player == null) {
            player = MediaPlayer.create(this, R.raw.music);
            player.setLooping(true);
        }
        player.start();
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        if (player != null) {
            player.stop();
            player.release();
            player = null;
        }
        super.onDestroy();
    }

    /**
     * Pauses the music when stop is true, that is when the game leaves the screen; false keeps it
     * playing while the player moves to another screen of the game.
     */
    public static void onPause(boolean stop) {
        if (stop && player != null) {
            player.pause();
        }
    }

    public static void onResume() {
        if (player != null) {
            player.start();
        }
    }
}
