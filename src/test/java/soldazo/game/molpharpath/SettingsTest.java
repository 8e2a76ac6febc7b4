/*
 * Tests for the settings screen: each checkbox writes its Save key straight away, the theme box
 * restarts the screen in the chosen layout, and both the save button and Back lead to the menu.
 */
package soldazo.game.molpharpath;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.ViewGroup;

import org.junit.Test;

public class SettingsTest extends GameTest {

    @Test
    public void themeCheckboxSavesAndRestartsInTheChosenLayout() {
        Settings settings = start(Settings.class);
        // The default theme is dark, so one tap turns it white, saves false and restarts Settings.
        settings.findViewById(R.id.back).performClick();
        assertFalse(save().getBoolean("back", true));
        assertEquals(Settings.class.getName(), started());
        assertTrue(settings.isFinishing());

        ViewGroup content = start(Settings.class).findViewById(android.R.id.content);
        // The restarted screen reads the saved false and inflates the layout whose root is white.
        assertEquals(Color.WHITE, ((ColorDrawable) content.getChildAt(0).getBackground()).getColor());
    }

    @Test
    public void soundCheckboxSavesAndBackReturnsToMenu() {
        Settings settings = start(Settings.class);
        settings.findViewById(R.id.sound).performClick();
        assertFalse(save().getBoolean("sound_button", true));
        // The sound choice takes effect on the menu, which starts or stops the music in its
        // onCreate.
        settings.findViewById(R.id.ButtonSettingsSave).performClick();
        assertEquals(ActivityMain.class.getName(), started());
        assertTrue(settings.isFinishing());

        settings = start(Settings.class);
        settings.onBackPressed();
        assertEquals(ActivityMain.class.getName(), started());
        // Back is a move within the game, so stopService is cleared and the music is not paused.
        assertFalse(settings.stopService);
    }
}
