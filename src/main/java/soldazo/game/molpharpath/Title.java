/*
 * Shows an information screen in the dark or light theme set by the "back" preference, with fixed
 * texts, a tappable author line and two buttons. The stars button opens the game's store page
 * through an ACTION_VIEW intent and closes this screen. The back button and the back key return to
 * ActivityMain. Only the return paths clear stopService, so leaving for the store passes true to
 * Music.onPause and going to the menu passes false.
 */
package soldazo.game.molpharpath;

import android.content.Intent;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.akexorcist.localizationactivity.ui.LocalizationActivity;

import soldazo.game.molpharpath.adsv2.AdsHelper;

public class Title extends LocalizationActivity {


    ColorsButtonSet colorsButtonSet = new ColorsButtonSet();
    SoundClick soundClick = new SoundClick();
    MediaPlayer clickSound;
    /**
     * Cleared only on the way back to the menu, before the pause that follows startActivity.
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
        // Each theme pairs its layout with the matching star image, which is set right after
        // setContentView so that the view exists.
        if(back) {
            setContentView(R.layout.title);
            ((ImageView)findViewById(R.id.stars)).setImageResource(R.drawable.stars_black);
        } else {
            setContentView(R.layout.title_white);
            ((ImageView)findViewById(R.id.stars)).setImageResource(R.drawable.stars_white);
        }

        clickSound = MediaPlayer.create(this, R.raw.drill_switch);
        final Button ButtonBack = findViewById(R.id.ButtonBack);
        ButtonBack.setText(R.string.To_Menu);
        ((TextView) findViewById(R.id.textView1)).setText(R.string.title_main);
        ((TextView) findViewById(R.id.textViewMess)).setText(R.string.title_mess);
        ((TextView) findViewById(R.id.textBuy)).setText(R.string.title_buy);
        ((TextView) findViewById(R.id.textView2)).setText(R.string.title);
        final TextView telegram = findViewById(R.id.textView3);
        telegram.setText(R.string.title_author);
        // LinkMovementMethod makes links inside the author string respond to taps; without it they
        // would show but not open.
        telegram.setMovementMethod(LinkMovementMethod.getInstance());
        final Button ButtonStars = findViewById(R.id.ButtonStars);
        ButtonStars.setText(R.string.Button_Stars);
        ButtonStars.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                try {
                    soundClick.soundClick(sound_button, clickSound);
                    colorsButtonSet.setBackgrC(back, ButtonStars);
                    // A store app handles the market scheme. With no such app installed,
                    // startActivity throws ActivityNotFoundException; the catch logs it and skips
                    // finish, so the screen stays open.
                    Intent intent = new Intent(Intent.ACTION_VIEW,
                            Uri.parse("market://details?id=com.example.game"));
                    startActivity(intent);
                    // stopService is still true here, so the pause that follows passes true to
                    // Music.onPause.
                    finish();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        ButtonBack.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // The click plays first, and stopService is cleared before startActivity because
                // this screen pauses after the launch.
                soundClick.soundClick(sound_button, clickSound);
                stopService = false;
                try {
                    colorsButtonSet.setBackgrC(back, ButtonBack);
                    Intent intent = new Intent(Title.this, ActivityMain.class);
                    startActivity(intent);
                    finish();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Главное меню
        try {
            stopService = false;
            Intent intent = new Intent(this, ActivityMain.class);
            startActivity(intent);
            finish();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // This second finish closes the screen even when the launch inside the try fails.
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
        // Releasing in onDestroy frees the player, and the null check covers a failed
        // MediaPlayer.create.
        if (clickSound != null) {
            clickSound.release();
        }
        super.onDestroy();
    }
}
