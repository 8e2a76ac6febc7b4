/*
 * Tests for the title screen: its texts, the stars picture chosen by theme, the way back to the
 * menu, and the stars button that opens a store link. The store case runs with and without the
 * manifest check from setUp, to cover a link that nothing handles.
 */
package soldazo.game.molpharpath;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.ImageView;

import org.junit.Test;

public class TitleTest extends GameTest {

    @Test
    public void titleShowsItsTextsAndStarsByThemeAndReturnsToMenu() {
        Title title = start(Title.class);
        assertEquals(app.getString(R.string.title_main), text(title, R.id.textView1));
        assertEquals(app.getString(R.string.title_author), text(title, R.id.textView3));
        // The default dark theme shows the black stars.
        assertEquals(R.drawable.stars_black, image((ImageView) title.findViewById(R.id.stars)));
        title.findViewById(R.id.ButtonBack).performClick();
        assertEquals(ActivityMain.class.getName(), started());
        assertTrue(title.isFinishing());

        save().edit().putBoolean("back", false).commit();
        title = start(Title.class);
        // The white theme shows the white stars.
        assertEquals(R.drawable.stars_white, image((ImageView) title.findViewById(R.id.stars)));
        title.onBackPressed();
        assertEquals(ActivityMain.class.getName(), started());
    }

    @Test
    public void starsOpenTheStoreLinkAndStayWhenNothingHandlesIt() {
        Title title = start(Title.class);
        title.findViewById(R.id.ButtonStars).performClick();
        // With the manifest check on, no screen handles the market link, so the start fails,
        // nothing is recorded and the title stays open.
        assertNull(started());
        assertFalse(title.isFinishing());

        // With the check off the link starts, and the title then finishes.
        shadowOf(app).checkActivities(false);
        title.findViewById(R.id.ButtonStars).performClick();
        assertEquals("market", shadowOf(app).getNextStartedActivity().getData().getScheme());
        assertTrue(title.isFinishing());
    }
}
