/*
 * Shows the settings screen, where two checkboxes switch between the dark and light theme ("back")
 * and turn click sounds on or off ("sound_button"). Both flags live in the "Save" preferences and
 * default to true. onCreate reads both flags once, loads the matching layout and ticks the boxes
 * to match. onCheckboxClicked saves a changed flag and, for the theme, relaunches this screen so
 * the other layout loads. Leaving through the button or the back key clears stopService and opens
 * ActivityMain, and onPause hands that flag to Music.onPause.
 */
package soldazo.game.molpharpath;

import android.content.Intent;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import com.akexorcist.localizationactivity.ui.LocalizationActivity;

import soldazo.game.molpharpath.adsv2.AdsHelper;

public class Settings extends LocalizationActivity {

    ColorsButtonSet colorsButtonSet = new ColorsButtonSet();
    SoundClick soundClick = new SoundClick();
    MediaPlayer clickSound;
    /**
     * Stays true unless the user leaves for another game screen, so a pause for any other reason
     * passes true to Music.onPause.
     */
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
        clickSound = MediaPlayer.create(this, R.raw.drill_switch);

        // The theme flag picks the dark layout when true and the light one when false, and both
        // layouts must hold every view id looked up below.
        if(back) {
            setContentView(R.layout.settings);
        } else {
            setContentView(R.layout.settings_white);
        }
        if(back) {
            ((CheckBox)findViewById(R.id.back)).setChecked(true);
        } else {
            ((CheckBox)findViewById(R.id.back)).setChecked(false);
        }
        if(sound_button) {
            ((CheckBox)findViewById(R.id.sound)).setChecked(true);
        } else {
            ((CheckBox)findViewById(R.id.sound)).setChecked(false);
        }

        final TextView gameText = findViewById(R.id.textView1);
        gameText.setVisibility(View.GONE);

        final Button ButtonSettingsSave = findViewById(R.id.ButtonSettingsSave);
        // The save button only returns to the main menu, because each checkbox already saved its
        // value when it was clicked.
        ButtonSettingsSave.setText(R.string.Back);
        ButtonSettingsSave.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                soundClick.soundClick(sound_button, clickSound);
                stopService = false;
                try {
                    colorsButtonSet.setBackgrC(back, ButtonSettingsSave);
                    Intent intent = new Intent(Settings.this, ActivityMain.class);
                    startActivity(intent);
                    finish();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    public void onCheckboxClicked(View view) {
        SharedPreferences sharedPref = getSharedPreferences("Save", MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPref.edit();
        boolean checked = ((CheckBox) view).isChecked();

        // Only the two known ids write a value, so any other view reaches apply with an empty
        // edit.
        switch(view.getId()) {
            case R.id.back:
                if (checked){
                    editor.putBoolean("back", true);
                } else  {
                    editor.putBoolean("back", false);
                }
                // Restart the screen so the chosen theme layout is applied
                Intent intent = new Intent(this, Settings.class);
                // stopService is not cleared for this relaunch, so the pause that follows passes
                // true to Music.onPause.
                startActivity(intent);
                // apply below still runs in this same call, so the new theme value is in memory
                // before the relaunched screen's onCreate reads it.
                finish();
                break;
            case R.id.sound:
                if (checked){
                    editor.putBoolean("sound_button", true);
                } else  {
                    editor.putBoolean("sound_button", false);
                }
                break;
        }
        editor.apply();
    }

    @Override
    public void onBackPressed() {
        try {
            stopService = false;
            Intent intent = new Intent(this, ActivityMain.class);
            startActivity(intent);
            finish();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // This second finish closes the screen even when starting ActivityMain throws.
        finish();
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
        // MediaPlayer.create returns null when it fails, so release only runs on a player that was
        // created.
        if (clickSound != null) {
            clickSound.release();
        }
        super.onDestroy();
    }
}
