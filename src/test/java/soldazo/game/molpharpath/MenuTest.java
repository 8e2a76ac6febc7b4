/*
 * Tests for the menu. Each test starts real screens under Robolectric and reads back what they
 * recorded: the screen started next, the services started or stopped, the latest alert dialog, and
 * the MediaPlayers created. Started screens and services are only recorded, not run, so the music
 * test builds the Music service by hand from the recorded intent.
 */
package soldazo.game.molpharpath;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.widget.Button;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;

public class MenuTest extends GameTest {

    @Test
    public void menuOpensEveryScreen() {
        // The two arrays run in parallel: buttons[i] must open screens[i].
        int[] buttons = {R.id.ButtonGame, R.id.ButtonPassing, R.id.ButtonSettings, R.id.ButtonTitle};
        Class<?>[] screens = {Thoughts.class, Passing.class, Settings.class, Title.class};
        for (int i = 0; i < buttons.length; i++) {
            // A fresh menu each round, because each tap finishes the menu it was made on.
            ActivityMain menu = start(ActivityMain.class);
            menu.findViewById(buttons[i]).performClick();
            assertEquals(screens[i].getName(), started());
            assertTrue(menu.isFinishing());
            // The tap clears stopService, so the menu's onPause that follows leaves the music
            // playing.
            assertFalse(menu.stopService);
        }
    }

    @Test
    public void musicRunsWithSoundAndPlaysOnBetweenScreens() {
        // setup runs create, start and resume. With no saved sound_button the default is true, so
        // onCreate asks for the Music service.
        ActivityController<ActivityMain> menu = Robolectric.buildActivity(ActivityMain.class).setup();
        // Robolectric only records the start, so the service is built from that intent and its
        // startCommand is run here to create and start the player.
        Robolectric.buildService(Music.class, shadowOf(app).getNextStartedService())
                .create().startCommand(0, 1);
        assertTrue(Music.player.isPlaying());
        menu.get().findViewById(R.id.ButtonSettings).performClick();
        // The tap cleared stopService, so this pause passes false to Music.onPause and the track
        // keeps playing.
        menu.pause();
        assertTrue(Music.player.isPlaying());
        ActivityController<Settings> settings = Robolectric.buildActivity(Settings.class).setup();
        // This Settings was never left through one of its buttons, so its pause is expected to
        // stop the music.
        settings.pause();
        assertFalse(Music.player.isPlaying());
        // Resuming calls Music.onResume, which starts the same player again.
        settings.resume();
        assertTrue(Music.player.isPlaying());

        // commit writes at once, so the next menu's onCreate reads sound off and stops the service
        // instead.
        save().edit().putBoolean("sound_button", false).commit();
        start(ActivityMain.class);
        // The earlier start was already taken from the queue, so an empty queue means this menu
        // started nothing.
        assertNull(shadowOf(app).getNextStartedService());
        assertEquals(Music.class.getName(),
                shadowOf(app).getNextStoppedService().getComponent().getClassName());
    }

    @Test
    public void offlineEveryScreenShowsTheExitDialog() {
        start(ActivityMain.class);
        // With the default connected network the menu shows no dialog.
        assertNull(ShadowAlertDialog.getLatestAlertDialog());

        // A null active network is the offline branch of showExitDialogIfOffline.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE))
                .setActiveNetworkInfo(null);
        for (Class<? extends Activity> screen : List.of(ActivityMain.class, Title.class,
                Settings.class, Passing.class, Thoughts.class)) {
            // setup ends in onResume, which shows this screen's dialog.
            Activity activity = start(screen);
            AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
            assertTrue(dialog.isShowing());
            dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            // The dialog delivers its button click through a message on the main looper, so the
            // looper is run before finishing is checked.
            ShadowLooper.idleMainLooper();
            assertTrue(activity.isFinishing());
        }
    }

    @Test
    public void tappedButtonTakesTheThemeColourAndClicksWithSound() {
        List<MediaPlayer> clicks = new ArrayList<>();
        // Collects every MediaPlayer in creation order. Music is never built here, so index 0 is
        // the first menu's click sound and index 1 the second's.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> clicks.add(player));
        Button game = start(ActivityMain.class).findViewById(R.id.ButtonGame);
        game.performClick();
        // No saved theme means back is true, so the tapped button takes button_black.
        assertEquals(app.getColor(R.color.button_black), ((ColorDrawable) game.getBackground()).getColor());
        assertTrue(clicks.get(0).isPlaying());

        save().edit().putBoolean("back", false).putBoolean("sound_button", false).commit();
        game = start(ActivityMain.class).findViewById(R.id.ButtonGame);
        game.performClick();
        assertEquals(app.getColor(R.color.button_white), ((ColorDrawable) game.getBackground()).getColor());
        // With sound off the second menu's click sound is created but never started.
        assertFalse(clicks.get(1).isPlaying());
    }
}
