package com.alravo.exercisebikeworkout.workoutsactivities.workoutitems;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.alravo.exercisebikeworkout.R;
import com.workout.app.time.DurationFormat;

import app.ui.view.util.UiUtils;
import app.workout.Workout;
import app.workout.WorkoutSet;
import io.realm.Sort;

import io.realm.Realm;

import java.util.List;

/**
 * The sets of the workout in the "Workout" extra, in number order. A tap edits a set, the add
 * action appends one.
 */
public class WorkoutItemsActivity extends AppCompatActivity {
    public Realm realm;
    public long workoutId;
    public List<WorkoutSet> sets;
    public ListView list;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_workout_items);
        workoutId = (Long) getIntent().getSerializableExtra("Workout");
        realm = Realm.getDefaultInstance();
        setTitle(realm.where(Workout.class).equalTo("id", workoutId).findFirst().getName());
        list = (ListView) findViewById(R.id.workout_items_list);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                startActivity(new Intent(WorkoutItemsActivity.this, AddWorkoutItemActivity.class)
                        .putExtra("Workout", workoutId)
                        .putExtra("WorkoutItemNumber", sets.get(position).getNumber()));
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        sets = realm.where(WorkoutSet.class).equalTo("workout.id", workoutId).findAll().sort("number", Sort.ASCENDING);
        list.setAdapter(new ArrayAdapter<WorkoutSet>(this, android.R.layout.simple_list_item_2, android.R.id.text1, sets) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                View row = super.getView(position, convertView, parent);
                WorkoutSet set = getItem(position);
                TextView title = (TextView) row.findViewById(android.R.id.text1);
                title.setText(set.getName() + "  " + DurationFormat.format(set.getDuration()));
                title.setTextColor(UiUtils.resolveColor(getContext(), set.getColor()));
                ((TextView) row.findViewById(android.R.id.text2)).setText(set.getDetailText(getContext()));
                return row;
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_workouts, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_add) {
            int next = sets.isEmpty() ? 0 : sets.get(sets.size() - 1).getNumber() + 1;
            startActivity(new Intent(this, AddWorkoutItemActivity.class)
                    .putExtra("Workout", workoutId)
                    .putExtra("Count", next));
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        realm.close();
    }
}
