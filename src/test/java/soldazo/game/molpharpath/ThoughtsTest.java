/*
 * Tests for the thoughts screen, which picks its text from thoughts_number and, for some numbers,
 * from way_4_3 or karma_sum. show writes all four keys and starts a new screen, and Next advances
 * the number and opens the matching level.
 */
package soldazo.game.molpharpath;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class ThoughtsTest extends GameTest {

    private Thoughts show(int number, int way, int karma) {
        // k is seeded with 5 so that Next resetting it to 0 shows in the saved value.
        save().edit().putInt("thoughts_number", number).putInt("way_4_3", way)
                .putInt("karma_sum", karma).putInt("k", 5).commit();
        return start(Thoughts.class);
    }

    private String thought(int number, int way, int karma) {
        return text(show(number, way, karma), R.id.textView2);
    }

    private String words(int first, int second) {
        return app.getString(first) + " " + app.getString(second);
    }

    @Test
    public void thoughtFollowsNumberWayAndKarma() {
        // The number is shown with a leading space.
        assertEquals(" 1", text(show(1, 0, 0), R.id.textView1_1));
        assertEquals(app.getString(R.string.thoughts_1), thought(1, 0, 0));
        // Number 2 adds a second part chosen by the way: 3 gives the first variant, 4 the second.
        assertEquals(words(R.string.thoughts_2, R.string.thoughts_2_1), thought(2, 3, 0));
        assertEquals(words(R.string.thoughts_2, R.string.thoughts_2_2), thought(2, 4, 0));
        // Number 3 adds a part by karma: 2 gives the first, 1 and -6 the second, -7 the third, so
        // the bounds lie between these tested values.
        assertEquals(words(R.string.thoughts_3, R.string.thoughts_3_1), thought(3, 0, 2));
        assertEquals(words(R.string.thoughts_3, R.string.thoughts_3_2), thought(3, 0, 1));
        assertEquals(words(R.string.thoughts_3, R.string.thoughts_3_2), thought(3, 0, -6));
        assertEquals(words(R.string.thoughts_3, R.string.thoughts_3_3), thought(3, 0, -7));
        // A number with no text of its own, such as 0, shows the generic thought.
        assertEquals(app.getString(R.string.thoughts_other), thought(0, 0, 0));
    }

    @Test
    public void nextAdvancesTheNumberAndOpensItsLevel() {
        // Number n opens levels[n - 1]: 1 opens Level_3, 2 Level_7, 3 Level_8.
        Class<?>[] levels = {Level_3.class, Level_7.class, Level_8.class};
        for (int number = 1; number <= levels.length; number++) {
            Thoughts thoughts = show(number, 0, 0);
            thoughts.findViewById(R.id.ButtonNext).performClick();
            assertEquals(levels[number - 1].getName(), started());
            assertEquals(number + 1, save().getInt("thoughts_number", 0));
            assertEquals(0, save().getInt("k", 5));
            // Next clears the thoughts flag, while Back sets it.
            assertFalse(save().getBoolean("thoughts", true));
            assertTrue(thoughts.isFinishing());
        }
    }

    @Test
    public void backReturnsToMenuAndKeepsTheNumber() {
        Thoughts thoughts = show(2, 0, 0);
        thoughts.onBackPressed();
        assertEquals(ActivityMain.class.getName(), started());
        // Back leaves the number unchanged, so returning reopens the same thought.
        assertEquals(2, save().getInt("thoughts_number", 0));
        assertTrue(save().getBoolean("thoughts", false));
    }
}
