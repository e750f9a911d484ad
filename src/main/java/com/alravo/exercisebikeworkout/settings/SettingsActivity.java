package com.alravo.exercisebikeworkout.settings;

import android.os.Bundle;
import android.preference.PreferenceActivity;

import com.alravo.exercisebikeworkout.R;

/**
 * Every preference the app reads through PreferenceManager.getDefaultSharedPreferences, with the
 * defaults its readers assume.
 */
public class SettingsActivity extends PreferenceActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addPreferencesFromResource(R.xml.preferences);
    }
}
