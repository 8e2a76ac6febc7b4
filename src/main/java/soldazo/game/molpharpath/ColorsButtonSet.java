package soldazo.game.molpharpath;

import android.widget.Button;

public class ColorsButtonSet {

    /**
     * Gives the tapped button the colour of the dark theme when back is true, of the white one
     * otherwise.
     */
    public void setBackgrC(boolean back, Button button) {
        if (back) {
            button.setBackgroundColor(button.getContext().getColor(R.color.button_black));
        } else {
            button.setBackgroundColor(button.getContext().getColor(R.color.button_white));
        }
    }
}
