package soldazo.game.molpharpath;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;

/** Runs the game's screens under Robolectric, with the "Save" preferences they share. */
@RunWith(RobolectricTestRunner.class)
public abstract class GameTest {

    final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUpHost() {
        // The host's audio: Robolectric plays the raw files only once media info is registered.
        ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(1000, 0));
        Music.player = null;
        // Every screen that the game starts must be in the manifest.
        shadowOf(app).checkActivities(true);
    }

    SharedPreferences save() {
        return app.getSharedPreferences("Save", Context.MODE_PRIVATE);
    }

    <T extends Activity> T start(Class<T> screen) {
        return Robolectric.buildActivity(screen).setup().get();
    }

    /** The class name of the screen that was started last, or null. */
    String started() {
        Intent intent = shadowOf(app).getNextStartedActivity();
        return intent == null ? null : intent.getComponent().getClassName();
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    static int image(ImageView view) {
        return shadowOf(view.getDrawable()).getCreatedFromResId();
    }
}
