package com.alravo.exercisebikeworkout.heartratezones;

import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.alravo.exercisebikeworkout.R;

/**
 * The five zones MainActivity.finishWorkout weighs: rpe 0..4 are zones 1..5, rpe 5 the hardest.
 */
public class HeartRateZonesActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.text_screen);
        ((TextView) findViewById(R.id.screen_text)).setText(R.string.heart_rate_zones_text);
    }
}
