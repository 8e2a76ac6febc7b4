package soldazo.game.molpharpath;

import com.akexorcist.localizationactivity.ui.LocalizationActivity;

/**
 * A level that Thoughts' Next opens. Its content is not in these sources: this is the plainest
 * screen that opens.
 */
public class Level_8 extends LocalizationActivity {
}
