package com.alravo.exercisebikeworkout;

import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;

/**
 * The rate of perceived exertion scale, 0 to 5, the values a set's RPE list offers.
 */
public class RpeActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rpe);
        int[] names = {R.string.rpe_no_exertion, R.string.rpe_light, R.string.rpe_medium, R.string.rpe_moderate, R.string.rpe_hard, R.string.rpe_hardest};
        String[] descriptions = getResources().getStringArray(R.array.rpe_descriptions);
        String[] scale = new String[names.length];
        for (int i = 0; i < names.length; i++) {
            scale[i] = i + "  " + getString(names[i]) + "\n" + descriptions[i];
        }
        ((ListView) findViewById(R.id.rpe_list)).setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, scale));
    }
}
