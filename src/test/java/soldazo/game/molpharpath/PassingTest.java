/*
 * Tests for the achievements screen, driven through the shared Save keys: eleven flags and
 * karma_end. Each test writes the keys, starts Passing and checks its totals, icons, the
 * achievement dialog, the bonus track and the restart dialog. Later cases start a fresh Passing
 * after changing the keys, because the screen reads them when it is created.
 */
package soldazo.game.molpharpath;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.ImageView;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

public class PassingTest extends GameTest {

    /**
     * The nine achievement flags followed by the two ending flags; earnAll sets every one and
     * karma_end to 20.
     */
    private static final String[] KEYS = {"lock1_res", "lock2_res", "lock3_res", "lock4_res",
            "lock5_res", "lock6_res", "lock7_res", "lock8_res", "lock9_res", "lock_end1", "lock_end2"};

    private void earnAll() {
        SharedPreferences.Editor editor = save().edit().putInt("karma_end", 20);
        for (String key : KEYS) editor.putBoolean(key, true);
        editor.commit();
    }

    private ImageView icon(Passing passing, int id) {
        return passing.findViewById(id);
    }

    @Test
    public void totalsAndIconsFollowTheSavedProgress() {
        Passing passing = start(Passing.class);
        // With no saved keys both totals read zero, each with a leading space.
        assertEquals(" 0/23", text(passing, R.id.textKarmaEndPoints));
        assertEquals(" 0/3", text(passing, R.id.textEndPoints));
        assertEquals(R.drawable.lock_new, image(icon(passing, R.id.icon1)));
        // Nothing earned hides both audio buttons and leaves the bonus player uncreated.
        assertEquals(View.GONE, passing.findViewById(R.id.ButtonAudioStart).getVisibility());
        assertEquals(View.GONE, passing.findViewById(R.id.ButtonAudioStop).getVisibility());
        assertNull(passing.player);

        // Three flags and karma 7 give " 7/23", and with lock_end2 alone the endings total is
        // expected to read " 2/3".
        save().edit().putBoolean("lock1_res", true).putBoolean("lock5_res", true)
                .putBoolean("lock_end2", true).putInt("karma_end", 7).commit();
        passing = start(Passing.class);
        assertEquals(" 7/23", text(passing, R.id.textKarmaEndPoints));
        assertEquals(" 2/3", text(passing, R.id.textEndPoints));
        assertEquals(R.drawable.achiev_1, image(icon(passing, R.id.icon1)));
        assertEquals(R.drawable.achiev_5, image(icon(passing, R.id.icon5)));
        // An unearned achievement keeps the lock picture while earned ones show their own.
        assertEquals(R.drawable.lock_new, image(icon(passing, R.id.icon2)));
    }

    @Test
    public void iconDialogShowsEarnedOrLockedAchievementAndCloses() {
        save().edit().putBoolean("lock1_res", true).commit();
        Passing passing = start(Passing.class);
        // Tapping an earned icon opens a dialog with that achievement's title, text, citation and
        // picture.
        passing.findViewById(R.id.icon1).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(app.getString(R.string.Lock_1), text(dialog, R.id.title));
        assertEquals(app.getString(R.string.Lock_1_Text), text(dialog, R.id.description));
        assertEquals(app.getString(R.string.Lock_1_Citaion), text(dialog, R.id.citation));
        assertEquals(R.drawable.achiev_1, image(dialog.findViewById(R.id.imageView)));
        // The dialog's own close view dismisses it.
        dialog.findViewById(R.id.close).performClick();
        assertFalse(dialog.isShowing());

        passing.findViewById(R.id.icon2).performClick();
        dialog = ShadowDialog.getLatestDialog();
        // An unearned icon shows the shared locked citation and the lock picture instead.
        assertEquals(app.getString(R.string.Lock_Citation), text(dialog, R.id.citation));
        assertEquals(R.drawable.lock_new, image(dialog.findViewById(R.id.imageView)));

        // The white theme swaps the locked picture for its white variant.
        save().edit().putBoolean("back", false).commit();
        start(Passing.class).findViewById(R.id.icon2).performClick();
        assertEquals(R.drawable.lock_new_white,
                image(ShadowDialog.getLatestDialog().findViewById(R.id.imageView)));
    }

    @Test
    public void bonusPlaysWithAllNineAndStopsTheMusic() {
        earnAll();
        Passing passing = start(Passing.class);
        // All nine earned shows the start button.
        assertEquals(View.VISIBLE, passing.findViewById(R.id.ButtonAudioStart).getVisibility());
        passing.findViewById(R.id.ButtonAudioStart).performClick();
        // With sound on, starting the bonus track stops the Music service first so the two do not
        // play together.
        assertEquals(Music.class.getName(),
                shadowOf(app).getNextStoppedService().getComponent().getClassName());
        assertTrue(passing.player.isPlaying());
        // Stop halts the bonus player that Start created.
        passing.findViewById(R.id.ButtonAudioStop).performClick();
        assertFalse(passing.player.isPlaying());

        save().edit().putBoolean("sound_button", false).commit();
        start(Passing.class).findViewById(R.id.ButtonAudioStart).performClick();
        // With sound off no stop is recorded; the earlier stop was already taken from the queue.
        assertNull(shadowOf(app).getNextStoppedService());
    }

    /**
     * Opens the restart dialog and taps the given button. Either answer is expected to start
     * Passing anew and finish this one, so both cases share these checks.
     */
    private Passing restart(int button) {
        Passing passing = start(Passing.class);
        passing.findViewById(R.id.ButtonRestart).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(button).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(Passing.class.getName(), started());
        assertTrue(passing.isFinishing());
        return passing;
    }

    @Test
    public void restartConfirmClearsProgressAndCancelKeepsIt() {
        earnAll();
        // Cancel keeps every flag and the karma total of 20.
        restart(DialogInterface.BUTTON_NEGATIVE);
        for (String key : KEYS) assertTrue(key, save().getBoolean(key, false));
        assertEquals(20, save().getInt("karma_end", 0));

        restart(DialogInterface.BUTTON_POSITIVE);
        for (String key : KEYS) assertFalse(key, save().getBoolean(key, true));
        // Confirm clears every flag and sets karma_end to -50.
        assertEquals(-50, save().getInt("karma_end", 0));
    }
}
