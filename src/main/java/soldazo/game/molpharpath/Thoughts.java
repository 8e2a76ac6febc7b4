/*
 * Shows a short text between levels, chosen by the stored "thoughts_number" and, for the second
 * and third texts, by choices saved earlier in the "Save" preferences. onCreate marks the text as
 * active ("thoughts" true), clears "string_path", then fills in the texts and starts a fade
 * animation on the picture. The Next button raises the counter, resets "k" to 0, clears the active
 * mark and opens the level that follows. The back key goes to ActivityMain instead and leaves the
 * counter and the active mark unchanged. onPause hands stopService to Music.onPause.
 */
package soldazo.game.molpharpath;

import android.content.Intent;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.akexorcist.localizationactivity.ui.LocalizationActivity;

import soldazo.game.molpharpath.adsv2.AdsHelper;

public class Thoughts extends LocalizationActivity {

    ColorsButtonSet colorsButtonSet = new ColorsButtonSet();
    SoundClick soundClick = new SoundClick();
    MediaPlayer clickSound;
    public boolean stopService = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        if (getSupportActionBar() != null)
            getSupportActionBar().hide();
        SharedPreferences sharedPref = getSharedPreferences("Save", MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPref.edit();
        final boolean back = sharedPref.getBoolean("back", true);
        editor.putBoolean("thoughts", true);
        // A missing counter reads as 0, which matches none of the text branches below and leaves
        // textView2 with the text from its layout.
        final int thoughts_number = sharedPref.getInt("thoughts_number", 0);
        editor.putString("string_path", "");
        editor.apply();
        if(back) {
            setContentView(R.layout.thoughts);
        } else {
            setContentView(R.layout.thoughts_white);
        }

        final boolean sound_button = sharedPref.getBoolean("sound_button", true);
        clickSound = MediaPlayer.create(this, R.raw.drill_switch);
        final TextView gameText = findViewById(R.id.textView1);
        final TextView gameThoughts_number = findViewById(R.id.textView1_1);
        final TextView gameThoughts = findViewById(R.id.textView2);
        final Button Button_Next = findViewById(R.id.ButtonNext);

        final Animation animation = AnimationUtils.loadAnimation(this, R.anim.alpha);
        gameText.setText(R.string.thoughts);
        // Joining with a string turns the int into text; passing the int alone to setText would
        // treat it as a string resource id.
        gameThoughts_number.setText(" " + thoughts_number);
        if(thoughts_number == 1) {
            gameThoughts.setText(R.string.thoughts_1);
        } else if(thoughts_number == 2) {
            String way_4_3;
            // Only a stored value of exactly 3 picks the first variant; an unset value (0) or any
            // other value picks the second.
            if(sharedPref.getInt("way_4_3", 0) == 3) {
                way_4_3 = getString(R.string.thoughts_2_1);
            } else {
                way_4_3 = getString(R.string.thoughts_2_2);
            }
            gameThoughts.setText(getString(R.string.thoughts_2) + " " + way_4_3);
        } else if(thoughts_number == 3) {
            String karma_mess;
            int karma_sum = sharedPref.getInt("karma_sum", 1);
            // The bands are above 1, from -6 to 1, and -7 or below: 4 gives thoughts_3_1, 0 or the
            // default 1 gives thoughts_3_2, and -7 gives thoughts_3_3. The < 2 test always holds
            // once the first test has failed.
            if (karma_sum > 1) {
                karma_mess = getString(R.string.thoughts_3_1);
            } else if (karma_sum < 2 && karma_sum > -7) {
                karma_mess = getString(R.string.thoughts_3_2);
            } else {
                karma_mess = getString(R.string.thoughts_3_3);
            }
            gameThoughts.setText(getString(R.string.thoughts_3) + " " + karma_mess);
        }
        final ImageView imageView = findViewById(R.id.imageView);
        imageView.startAnimation(animation);
        // The picture is looked up at run time by the drawable name "thoughts" rather than by a
        // compiled id.
        imageView.setImageResource(imageView.getContext().getResources()
                .getIdentifier("thoughts", "drawable", imageView.getContext().getPackageName()));
        Button_Next.setText(R.string.Button_Next);
        Button_Next.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                try {
                    stopService = false;
                    soundClick.soundClick(sound_button, clickSound);
                    colorsButtonSet.setBackgrC(back, Button_Next);
                    SharedPreferences sharedPref = getSharedPreferences("Save", MODE_PRIVATE);
                    SharedPreferences.Editor editor = sharedPref.edit();
                    // The counter is stored as one more than the value shown, so a 2 is saved as 3
                    // before Level_7 opens.
                    editor.putInt("thoughts_number", thoughts_number + 1);
                    editor.putInt("k", 0);
                    // Routing: 1 goes to Level_3, 2 goes to Level_7, and any other value,
                    // including 0 and 3, goes to Level_8.
                    if(thoughts_number == 1) {
                        editor.putBoolean("thoughts", false);
                        editor.apply();
                        Intent intent = new Intent(Thoughts.this, Level_3.class);
                        startActivity(intent);
                    } else if(thoughts_number == 2) {
                        editor.putBoolean("thoughts", false);
                        editor.apply();
                        Intent intent = new Intent(Thoughts.this, Level_7.class);
                        startActivity(intent);
                    } else {
                        editor.putBoolean("thoughts", false);
                        editor.apply();
                        Intent intent = new Intent(Thoughts.this, Level_8.class);
                        startActivity(intent);
                    }
                    // finish runs only if no exception was thrown, so a failed launch keeps this
                    // screen open even though the counter has already been saved.
                    finish();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void onBackPressed() {
        try {
            stopService = false;
            final Intent intent = new Intent(this, ActivityMain.class);
            startActivity(intent);
            finish();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // This second finish closes the screen even when opening ActivityMain throws.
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
        // The null check covers MediaPlayer.create returning null when the player cannot be made.
        if (clickSound != null) {
            clickSound.release();
        }
        super.onDestroy();
    }
}
