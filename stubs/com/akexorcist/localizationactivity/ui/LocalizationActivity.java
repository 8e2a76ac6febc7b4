/*
 * Stand-in for the localization library's LocalizationActivity, which no registry here serves.
 * It gives only what the game calls: an Activity with getSupportActionBar(), the window's action
 * bar. The library's language switching is not rebuilt.
 */
package com.akexorcist.localizationactivity.ui;

import android.app.ActionBar;
import android.app.Activity;

public class LocalizationActivity extends Activity {

    public ActionBar getSupportActionBar() {
        return getActionBar();
    }
}
