/*
 * Shows the player's progress screen. On creation it reads achievement, ending and karma values
 * from the private preferences file named Save, picks the layout by the saved back flag, and fills
 * in nine achievement icons and two counters. Each icon opens a fresh dialog showing either the
 * earned image and citation text or a lock image. A bonus audio track with play and pause buttons
 * appears only when all nine achievements are set. The restart button asks for confirmation,
 * clears the same preference keys and relaunches this screen so onCreate reads them again, while
 * the stopService field carries each handler's intent into onPause, which hands it to
 * Music.onPause.
 */
package soldazo.game.molpharpath;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.akexorcist.localizationactivity.ui.LocalizationActivity;

import soldazo.game.molpharpath.adsv2.AdsHelper;

/**
 * The activity builds everything in onCreate from values read once. Every listener captures those
 * values as final locals, so progress saved elsewhere shows up only after the screen is created
 * again.
 */
public class Passing extends LocalizationActivity {

    /**
     * Bonus track player. It stays null unless all nine achievements were set when onCreate ran,
     * and every later use outside the unlocked branch checks for null first.
     */
    MediaPlayer player;
    /**
     * Click sound for the Restart button. It is handed to soundClick together with the saved sound
     * setting, so this class never plays it directly.
     */
    MediaPlayer clickSound;

    /**
     * Receives the theme flag and the Restart button when it is tapped. How the button is restyled
     * is decided there, not here.
     */
    ColorsButtonSet colorsButtonSet = new ColorsButtonSet();
    /**
     * Wrapper used to play clickSound on the Restart tap, given the sound_button setting so it can
     * decide whether to play.
     */
    SoundClick soundClick = new SoundClick();

    /**
     * Number of endings reached, 0 to 3, built once in onCreate from lock5_res, lock_end1 and
     * lock_end2. It starts at 0 on every new instance, so relaunching the screen never double
     * counts.
     */
    int end = 0;

    /**
     * Passed to Music.onPause on every pause. It is true while the user simply leaves or
     * backgrounds the screen, and set false by handlers that replace the screen themselves (back
     * press, restart dialog).
     */
    public boolean stopService = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Fullscreen is set before setContentView so the first layout pass already runs without
        // the status bar.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // The theme may provide no action bar, in which case getSupportActionBar returns null and
        // hiding is skipped.
        if (getSupportActionBar() != null) {
            getSupportActionBar().hide();
        }

        // Every progress key on this screen lives in this one file. The confirm handler further
        // down writes the same keys, so key names must stay in step between the two places.
        SharedPreferences SaveState = getSharedPreferences("Save", MODE_PRIVATE);

        // back defaults to true, so a fresh install gets R.layout.passing, and the dialogs below
        // use dialog_passing_black. When false, the passing_white and dialod_passing layouts and
        // the lock_new_white image are used instead.
        final boolean back = SaveState.getBoolean("back", true);
        if (back) {
            setContentView(R.layout.passing);
        } else {
            setContentView(R.layout.passing_white);
        }

        // All nine achievement flags default to false, so on a fresh install every icon keeps the
        // image set in the layout and every dialog shows the lock text.
        final boolean lock1_res = SaveState.getBoolean("lock1_res", false);
        final boolean lock2_res = SaveState.getBoolean("lock2_res", false);
        final boolean lock3_res = SaveState.getBoolean("lock3_res", false);
        final boolean lock4_res = SaveState.getBoolean("lock4_res", false);
        final boolean lock5_res = SaveState.getBoolean("lock5_res", false);
        final boolean lock6_res = SaveState.getBoolean("lock6_res", false);
        final boolean lock7_res = SaveState.getBoolean("lock7_res", false);
        final boolean lock8_res = SaveState.getBoolean("lock8_res", false);
        final boolean lock9_res = SaveState.getBoolean("lock9_res", false);
        // The two ending flags are read only to count endings here. Unlike the lock flags they are
        // not final because no listener captures them.
        boolean lock_end1 = SaveState.getBoolean("lock_end1", false);
        boolean lock_end2 = SaveState.getBoolean("lock_end2", false);
        // -50 is the value meaning "no karma recorded". Both a missing key and a reset (the
        // confirm handler writes -50) display as 0, for example " 0/23" right after a restart.
        int karma_end = SaveState.getInt("karma_end", -50);
        if (karma_end == -50) karma_end = 0;

        // Achievement 5 also counts as one of the three endings. With lock5_res and lock_end2 set
        // but not lock_end1, end becomes 2 and the text reads " 2/3".
        if (lock5_res) end++;
        if (lock_end1) end++;
        if (lock_end2) end++;

        TextView textTitle = findViewById(R.id.textTitle);
        textTitle.setText(R.string.ButtonPassing);

        TextView textInfo = findViewById(R.id.textInfo);
        textInfo.setText(R.string.Text_Info);

        TextView textKarma = findViewById(R.id.textKarmaEnd);
        textKarma.setText(R.string.Karma_Max);

        TextView textKarmaPoints = findViewById(R.id.textKarmaEndPoints);
        // The leading space separates the number from the Karma_Max label in the neighbouring
        // view; the maximum of 23 is fixed in this string.
        textKarmaPoints.setText(" " + karma_end + "/23");

        TextView textEnd = findViewById(R.id.textEnd);
        textEnd.setText(R.string.End_Max);

        TextView textEndPoints = findViewById(R.id.textEndPoints);
        textEndPoints.setText(" " + end + "/3");

        // Icons start with whatever image the layout gives them, and only earned achievements are
        // swapped to their achiev_N drawable below.
        final ImageView icon1 = findViewById(R.id.icon1);
        final ImageView icon2 = findViewById(R.id.icon2);
        final ImageView icon3 = findViewById(R.id.icon3);
        final ImageView icon4 = findViewById(R.id.icon4);
        final ImageView icon5 = findViewById(R.id.icon5);
        final ImageView icon6 = findViewById(R.id.icon6);
        final ImageView icon7 = findViewById(R.id.icon7);
        final ImageView icon8 = findViewById(R.id.icon8);
        final ImageView icon9 = findViewById(R.id.icon9);

        final Button ButtonRestart = findViewById(R.id.ButtonRestart);

        // Sound is on by default. The same flag gates both the Restart click sound and stopping
        // the Music service before the bonus track plays.
        final boolean sound_button = SaveState.getBoolean("sound_button", true);
        ButtonRestart.setText(R.string.Button_Delete);

        // One click sound is created per onCreate, reused for every Restart tap and released in
        // onDestroy.
        clickSound = MediaPlayer.create(this, R.raw.drill_switch);

        // A locked icon is left untouched rather than set to a lock image, so the layout's own
        // image stands for "locked" on the main grid.
        if (lock1_res) {
            icon1.setImageResource(R.drawable.achiev_1);
        }

        if (lock2_res) {
            icon2.setImageResource(R.drawable.achiev_2);
        }

        if (lock3_res) {
            icon3.setImageResource(R.drawable.achiev_3);
        }

        if (lock4_res) {
            icon4.setImageResource(R.drawable.achiev_4);
        }

        if (lock5_res) {
            icon5.setImageResource(R.drawable.achiev_5);
        }

        if (lock6_res) {
            icon6.setImageResource(R.drawable.achiev_6);
        }

        if (lock7_res) {
            icon7.setImageResource(R.drawable.achiev_7);
        }

        if (lock8_res) {
            icon8.setImageResource(R.drawable.achiev_8);
        }

        if (lock9_res) {
            icon9.setImageResource(R.drawable.achiev_9);
        }

        // Each tap builds a new Dialog rather than reusing one, so nothing is shared between taps;
        // the dialog is dropped when cancelled. The nine icon listeners follow this same pattern
        // and differ only in the string, drawable and flag they use.
        icon1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final Dialog MyDialog = new Dialog(Passing.this);
                // Removing the title must happen before setContentView, since Android rejects
                // window feature requests once content has been added.
                MyDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                if (back) {
                    MyDialog.setContentView(R.layout.dialog_passing_black);
                } else {
                    MyDialog.setContentView(R.layout.dialod_passing);
                }

                final ImageView imageView = MyDialog.findViewById(R.id.imageView);
                TextView title = MyDialog.findViewById(R.id.title);
                TextView description = MyDialog.findViewById(R.id.description);
                TextView citation = MyDialog.findViewById(R.id.citation);

                Button close = MyDialog.findViewById(R.id.close);
                // close only cancels this dialog. It does not change stopService or any
                // preference, so the progress screen stays as it was.
                close.setEnabled(true);
                close.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        MyDialog.cancel();
                    }
                });

                // This image is replaced in both branches below; the branch picks the earned
                // drawable, or the lock image that matches the theme.
                imageView.setImageResource(R.drawable.lock_new);
                title.setText(R.string.Lock_1);
                description.setText(R.string.Lock_1_Text);
                // Title and description are shown even while locked, so the player can see what
                // the achievement asks for; only the citation and image depend on lock1_res.
                if (lock1_res) {
                    citation.setText(R.string.Lock_1_Citaion);
                    imageView.setImageResource(R.drawable.achiev_1);
                } else {
                    citation.setText(R.string.Lock_Citation);
                    if (back) {
                        imageView.setImageResource(R.drawable.lock_new);
                    } else {
                        imageView.setImageResource(R.drawable.lock_new_white);
                    }
                }

                MyDialog.show();
            }
        });

        // Same dialog as the first icon, driven by lock2_res and the Lock_2 strings.
        icon2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final Dialog MyDialog = new Dialog(Passing.this);
                MyDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                if (back) {
                    MyDialog.setContentView(R.layout.dialog_passing_black);
                } else {
                    MyDialog.setContentView(R.layout.dialod_passing);
                }

                final ImageView imageView = MyDialog.findViewById(R.id.imageView);
                TextView title = MyDialog.findViewById(R.id.title);
                TextView description = MyDialog.findViewById(R.id.description);
                TextView citation = MyDialog.findViewById(R.id.citation);

                Button close = MyDialog.findViewById(R.id.close);
                close.setEnabled(true);
                close.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        MyDialog.cancel();
                    }
                });

                imageView.setImageResource(R.drawable.lock_new);
                title.setText(R.string.Lock_2);
                description.setText(R.string.Lock_2_Text);
                if (lock2_res) {
                    citation.setText(R.string.Lock_2_Citaion);
                    imageView.setImageResource(R.drawable.achiev_2);
                } else {
                    citation.setText(R.string.Lock_Citation);
                    if (back) {
                        imageView.setImageResource(R.drawable.lock_new);
                    } else {
                        imageView.setImageResource(R.drawable.lock_new_white);
                    }
                }

                MyDialog.show();
            }
        });

        // Same dialog pattern, driven by lock3_res and the Lock_3 strings.
        icon3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final Dialog MyDialog = new Dialog(Passing.this);
                MyDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                if (back) {
                    MyDialog.setContentView(R.layout.dialog_passing_black);
                } else {
                    MyDialog.setContentView(R.layout.dialod_passing);
                }

                final ImageView imageView = MyDialog.findViewById(R.id.imageView);
                TextView title = MyDialog.findViewById(R.id.title);
                TextView description = MyDialog.findViewById(R.id.description);
                TextView citation = MyDialog.findViewById(R.id.citation);

                Button close = MyDialog.findViewById(R.id.close);
                close.setEnabled(true);
                close.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        MyDialog.cancel();
                    }
                });

                imageView.setImageResource(R.drawable.lock_new);
                title.setText(R.string.Lock_3);
                description.setText(R.string.Lock_3_Text);
                if (lock3_res) {
                    citation.setText(R.string.Lock_3_Citaion);
                    imageView.setImageResource(R.drawable.achiev_3);
                } else {
                    citation.setText(R.string.Lock_Citation);
                    if (back) {
                        imageView.setImageResource(R.drawable.lock_new);
                    } else {
                        imageView.setImageResource(R.drawable.lock_new_white);
                    }
                }

                MyDialog.show();
            }
        });

        // Same dialog pattern, driven by lock4_res and the Lock_4 strings.
        icon4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final Dialog MyDialog = new Dialog(Passing.this);
                MyDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                if (back) {
                    MyDialog.setContentView(R.layout.dialog_passing_black);
                } else {
                    MyDialog.setContentView(R.layout.dialod_passing);
                }

                final ImageView imageView = MyDialog.findViewById(R.id.imageView);
                TextView title = MyDialog.findViewById(R.id.title);
                TextView description = MyDialog.findViewById(R.id.description);
                TextView citation = MyDialog.findViewById(R.id.citation);

                Button close = MyDialog.findViewById(R.id.close);
                close.setEnabled(true);
                close.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        MyDialog.cancel();
                    }
                });

                imageView.setImageResource(R.drawable.lock_new);
                title.setText(R.string.Lock_4);
                description.setText(R.string.Lock_4_Text);
                if (lock4_res) {
                    citation.setText(R.string.Lock_4_Citation);
                    imageView.setImageResource(R.drawable.achiev_4);
                } else {
                    citation.setText(R.string.Lock_Citation);
                    if (back) {
                        imageView.setImageResource(R.drawable.lock_new);
                    } else {
                        imageView.setImageResource(R.drawable.lock_new_white);
                    }
                }

                MyDialog.show();
            }
        });

        // Same dialog pattern for achievement 5, whose flag also adds to the endings counter
        // above.
        icon5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final Dialog MyDialog = new Dialog(Passing.this);
                MyDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                if (back) {
                    MyDialog.setContentView(R.layout.dialog_passing_black);
                } else {
                    MyDialog.setContentView(R.layout.dialod_passing);
                }

                final ImageView imageView = MyDialog.findViewById(R.id.imageView);
                TextView title = MyDialog.findViewById(R.id.title);
                TextView description = MyDialog.findViewById(R.id.description);
                TextView citation = MyDialog.findViewById(R.id.citation);

                Button close = MyDialog.findViewById(R.id.close);
                close.setEnabled(true);
                close.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        MyDialog.cancel();
                    }
                });

                imageView.setImageResource(R.drawable.lock_new);
                title.setText(R.string.Lock_5);
                description.setText(R.string.Lock_5_Text);
                if (lock5_res) {
                    citation.setText(R.string.Lock_5_Citation);
                    imageView.setImageResource(R.drawable.achiev_5);
                } else {
                    citation.setText(R.string.Lock_Citation);
                    if (back) {
                        imageView.setImageResource(R.drawable.lock_new);
                    } else {
                        imageView.setImageResource(R.drawable.lock_new_white);
                    }
                }

                MyDialog.show();
            }
        });
        // Same dialog pattern, driven by lock6_res and the Lock_6 strings.
        icon6.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final Dialog MyDialog = new Dialog(Passing.this);
                MyDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                if (back) {
                    MyDialog.setContentView(R.layout.dialog_passing_black);
                } else {
                    MyDialog.setContentView(R.layout.dialod_passing);
                }

                final ImageView imageView = MyDialog.findViewById(R.id.imageView);
                TextView title = MyDialog.findViewById(R.id.title);
                TextView description = MyDialog.findViewById(R.id.description);
                TextView citation = MyDialog.findViewById(R.id.citation);

                Button close = MyDialog.findViewById(R.id.close);
                close.setEnabled(true);
                close.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        MyDialog.cancel();
                    }
                });

                imageView.setImageResource(R.drawable.lock_new);
                title.setText(R.string.Lock_6);
                description.setText(R.string.Lock_6_Text);
                if (lock6_res) {
                    citation.setText(R.string.Lock_6_Citation);
                    imageView.setImageResource(R.drawable.achiev_6);
                } else {
                    citation.setText(R.string.Lock_Citation);
                    if (back) {
                        imageView.setImageResource(R.drawable.lock_new);
                    } else {
                        imageView.setImageResource(R.drawable.lock_new_white);
                    }
                }

                MyDialog.show();
            }
        });

        // Same dialog pattern, driven by lock7_res and the Lock_7 strings.
        icon7.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final Dialog MyDialog = new Dialog(Passing.this);
                MyDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                if (back) {
                    MyDialog.setContentView(R.layout.dialog_passing_black);
                } else {
                    MyDialog.setContentView(R.layout.dialod_passing);
                }

                final ImageView imageView = MyDialog.findViewById(R.id.imageView);
                TextView title = MyDialog.findViewById(R.id.title);
                TextView description = MyDialog.findViewById(R.id.description);
                TextView citation = MyDialog.findViewById(R.id.citation);

                Button close = MyDialog.findViewById(R.id.close);
                close.setEnabled(true);
                close.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        MyDialog.cancel();
                    }
                });

                imageView.setImageResource(R.drawable.lock_new);
                title.setText(R.string.Lock_7);
                description.setText(R.string.Lock_7_Text);
                if (lock7_res) {
                    citation.setText(R.string.Lock_7_Citation);
                    imageView.setImageResource(R.drawable.achiev_7);
                } else {
                    citation.setText(R.string.Lock_Citation);
                    if (back) {
                        imageView.setImageResource(R.drawable.lock_new);
                    } else {
                        imageView.setImageResource(R.drawable.lock_new_white);
                    }
                }

                MyDialog.show();
            }
        });

        // Same dialog pattern, driven by lock8_res and the Lock_8 strings.
        icon8.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final Dialog MyDialog = new Dialog(Passing.this);
                MyDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                if (back) {
                    MyDialog.setContentView(R.layout.dialog_passing_black);
                } else {
                    MyDialog.setContentView(R.layout.dialod_passing);
                }

                final ImageView imageView = MyDialog.findViewById(R.id.imageView);
                TextView title = MyDialog.findViewById(R.id.title);
                TextView description = MyDialog.findViewById(R.id.description);
                TextView citation = MyDialog.findViewById(R.id.citation);

                Button close = MyDialog.findViewById(R.id.close);
                close.setEnabled(true);
                close.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        MyDialog.cancel();
                    }
                });

                imageView.setImageResource(R.drawable.lock_new);
                title.setText(R.string.Lock_8);
                description.setText(R.string.Lock_8_Text);
                if (lock8_res) {
                    citation.setText(R.string.Lock_8_Citation);
                    imageView.setImageResource(R.drawable.achiev_8);
                } else {
                    citation.setText(R.string.Lock_Citation);
                    if (back) {
                        imageView.setImageResource(R.drawable.lock_new);
                    } else {
                        imageView.setImageResource(R.drawable.lock_new_white);
                    }
                }

                MyDialog.show();
            }
        });

        // Same dialog pattern, driven by lock9_res and the Lock_9 strings.
        icon9.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final Dialog MyDialog = new Dialog(Passing.this);
                MyDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                if (back) {
                    MyDialog.setContentView(R.layout.dialog_passing_black);
                } else {
                    MyDialog.setContentView(R.layout.dialod_passing);
                }

                final ImageView imageView = MyDialog.findViewById(R.id.imageView);
                TextView title = MyDialog.findViewById(R.id.title);
                TextView description = MyDialog.findViewById(R.id.description);
                TextView citation = MyDialog.findViewById(R.id.citation);

                Button close = MyDialog.findViewById(R.id.close);
                close.setEnabled(true);
                close.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        MyDialog.cancel();
                    }
                });

                imageView.setImageResource(R.drawable.lock_new);
                title.setText(R.string.Lock_9);
                description.setText(R.string.Lock_9_Text);
                if (lock9_res) {
                    citation.setText(R.string.Lock_9_Citation);
                    imageView.setImageResource(R.drawable.achiev_9);
                } else {
                    citation.setText(R.string.Lock_Citation);
                    if (back) {
                        imageView.setImageResource(R.drawable.lock_new);
                    } else {
                        imageView.setImageResource(R.drawable.lock_new_white);
                    }
                }

                MyDialog.show();
            }
        });


        // Both audio buttons are hidden up front and shown only in the unlocked branch. While
        // locked, they have no listeners and player stays null.
        final Button audio_start = findViewById(R.id.ButtonAudioStart);
        final Button audio_stop = findViewById(R.id.ButtonAudioStop);

        audio_start.setVisibility(View.GONE);
        audio_stop.setVisibility(View.GONE);

        // This label shows Passing_Bonus while locked and Passing_Bonus_Open once all nine flags
        // are set.
        TextView Bonus = findViewById(R.id.textViewOpen);

        // The bonus track unlocks only once all nine achievements are earned
        if (lock1_res && lock2_res && lock3_res && lock4_res && lock5_res && lock6_res && lock7_res
                && lock8_res && lock9_res) {
            audio_start.setVisibility(View.VISIBLE);
            audio_stop.setVisibility(View.VISIBLE);
            Bonus.setText(R.string.Passing_Bonus_Open);
            audio_stop.setText(R.string.Button_Audio_Pause);
            audio_start.setText(R.string.Button_Audio_Start);
            // The player exists only when the bonus is unlocked. onPause and onDestroy rely on its
            // null check to skip it when the bonus is still locked.
            player = MediaPlayer.create(this, R.raw.me);

            // Pausing keeps the playback position, so a later start resumes where it stopped. Any
            // exception, such as a null player when MediaPlayer.create failed, is printed and
            // ignored.
            audio_stop.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        player.pause();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });

            // When sound is enabled, the Music service is stopped first so the bonus track does
            // not play over it. With sound disabled the track starts without touching the service.
            audio_start.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        if (sound_button) stopService(new Intent(Passing.this, Music.class));
                        player.start();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });

        } else {
            Bonus.setText(R.string.Passing_Bonus);
        }

        // A tap only opens a confirmation; no progress changes until the positive button is
        // pressed.
        ButtonRestart.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                try {
                    // Cleared before the dialog opens because either dialog button replaces this
                    // screen, and the pause that follows must carry false to Music.onPause.
                    stopService = false;
                    // The click sound plays only when the saved sound_button setting is true,
                    // using the player created in onCreate.
                    soundClick.soundClick(sound_button, clickSound);
                    // Restyles the Restart button according to the theme flag at the moment of the
                    // tap.
                    colorsButtonSet.setBackgrC(back, ButtonRestart);
                    AlertDialog dialog = new AlertDialog.Builder(Passing.this).create();
                    dialog.setTitle(R.string.Passing_Delete);
                    dialog.setMessage(getString(R.string.Delete_Progress));
                    // Resets the nine achievement flags, both ending flags and the karma sentinel
                    // in one editor, so no half-reset state is saved.
                    dialog.setButton(DialogInterface.BUTTON_POSITIVE, getString(R.string.Confirm), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int which) {
                            // The preferences are fetched again inside the handler rather than
                            // reusing the onCreate local, which is not visible in this inner
                            // class.
                            SharedPreferences SaveState = getSharedPreferences("Save", MODE_PRIVATE);
                            SharedPreferences.Editor SaveStateEdit = SaveState.edit();
                            SaveStateEdit.putBoolean("lock1_res", false);
                            SaveStateEdit.putBoolean("lock2_res", false);
                            SaveStateEdit.putBoolean("lock3_res", false);
                            SaveStateEdit.putBoolean("lock4_res", false);
                            SaveStateEdit.putBoolean("lock5_res", false);
                            SaveStateEdit.putBoolean("lock6_res", false);
                            SaveStateEdit.putBoolean("lock7_res", false);
                            SaveStateEdit.putBoolean("lock8_res", false);
                            SaveStateEdit.putBoolean("lock9_res", false);
                            // Writing -50 rather than 0 restores the "nothing recorded" state that
                            // onCreate turns into 0 for display.
                            SaveStateEdit.putInt("karma_end", -50);
                            SaveStateEdit.putBoolean("lock_end1", false);
                            SaveStateEdit.putBoolean("lock_end2", false);
                            // apply writes to disk in the background, but the in-memory values
                            // change at once, so the relaunched screen already reads the cleared
                            // keys.
                            SaveStateEdit.apply();
                            // Relaunching this screen and finishing the current one is how the
                            // display refreshes, because every view and listener was filled from
                            // values read in onCreate.
                            Intent intent = new Intent(Passing.this, Passing.class);
                            startActivity(intent);
                            finish();
                        }
                    });
                    // Cancel also relaunches and finishes, with progress left as it was. A button
                    // press dismisses rather than cancels the dialog, so the cancel listener below
                    // does not run and stopService stays false.
                    dialog.setButton(DialogInterface.BUTTON_NEGATIVE, getString(R.string.Сancel), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int which) {
                            Intent intent = new Intent(Passing.this, Passing.class);
                            startActivity(intent);
                            finish();
                        }
                    });
                    // Dismissing the dialog without a button keeps this screen, so the flag is set
                    // back and leaving later pauses the music again.
                    dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                        @Override
                        public void onCancel(DialogInterface dialogInterface) {
                            stopService = true;
                        }
                    });
                    // Exceptions from building or showing the dialog are printed only, leaving
                    // stopService false until the user leaves by another path.
                    dialog.show();

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });


    }

    /**
     * Back always leads to ActivityMain instead of the default previous screen. stopService is
     * cleared first so the pause caused by the switch passes false to Music.onPause.
     */
    @Override
    public void onBackPressed() {
        try {
            stopService = false;
            Intent intent = new Intent(Passing.this, ActivityMain.class);
            startActivity(intent);
            finish();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // This second finish closes the screen even when starting ActivityMain throws; after a
        // normal start it repeats the finish already called.
        finish();
    }

    /**
     * Music.onResume is called on every return to this screen, including after the bonus track
     * stopped the service. The ads helper is then given this activity on each resume, not only on
     * first creation.
     */
    @Override
    protected void onResume() {
        super.onResume();
        Music.onResume();
        AdsHelper.showExitDialogIfOffline(this);
    }

    /**
     * The bonus track is paused before the Music call so it never keeps playing behind another
     * screen; after a relaunch it starts again only when pressed.
     */
    @Override
    protected void onPause() {
        if (player != null) {
            player.pause();
        }
        Music.onPause(stopService);
        super.onPause();
    }

    /**
     * Both players are released here, and the null checks cover the bonus player never being
     * created while locked.
     */
    @Override
    protected void onDestroy() {
        if (clickSound != null) {
            clickSound.release();
        }
        if (player != null) {
            player.release();
        }
        super.onDestroy();
    }
}
