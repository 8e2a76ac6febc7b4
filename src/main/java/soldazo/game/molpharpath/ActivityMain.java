package soldazo.game.molpharpath;

import android.content.Intent;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;

import com.akexorcist.localizationactivity.ui.LocalizationActivity;

import soldazo.game.molpharpath.adsv2.AdsHelper;

/**
 * The menu that starts the game and that every screen's Back returns to. Its own Back leaves the
 * game as an activity does by default, with stopService true, so the music pauses.
 */
public class ActivityMain extends LocalizationActivity {

    ColorsButtonSet colorsButtonSet = new ColorsButtonSet();
    SoundClick soundClick = new SoundClick();
    MediaPlayer clickSound;
    public boolean stopService = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        getSupportActionBar().hide();
        SharedPreferences sharedPref = getSharedPreferences("Save", MODE_PRIVATE);
        final boolean sound_button = sharedPref.getBoolean("sound_button", true);
        final boolean back = sharedPref.getBoolean("back", true);
        if(back) {
            setContentView(R.layout.main);
        } else {
            setContentView(R.layout.main_white);
        }
        // The music runs only while sound is on, so the Settings sound checkbox takes effect on
        // the way back to the menu.
        if (sound_button) {
            startService(new Intent(this, Music.class));
        } else {
            stopService(new Intent(this, Music.class));
        }

        clickSound = MediaPlayer.create(this, R.raw.drill_switch);
        opens(R.id.ButtonGame, Thoughts.class, back, sound_button);
        opens(R.id.ButtonPassing, Passing.class, back, sound_button);
        opens(R.id.ButtonSettings, Settings.class, back, sound_button);
        opens(R.id.ButtonTitle, Title.class, back, sound_button);
    }

    /** A tap on the button clicks, takes the theme's colour and moves to the screen. */
    private void opens(int id, final Class<?> screen, final boolean back,
                       final boolean sound_button) {
        final Button button = findViewById(id);
        button.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                soundClick.soundClick(sound_button, clickSound);
                stopService = false;
                colorsButtonSet.setBackgrC(back, button);
                startActivity(new Intent(ActivityMain.this, screen));
                finish();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        Music.onResume();
        AdsHelper.showExitDialogIfOffline(this);
    }

    @Override
    protected void onPause() {
        Music.onPause(stopService);
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        if (clickSound != null) {
            clickSound.release();
        }
        super.onDestroy();
    }
}
