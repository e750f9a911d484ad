/*
 * Creates or edits one set of a workout stored in Realm. onCreate looks the workout up by the
 * "Workout" id extra through a low-level table query. If a "WorkoutItemNumber" extra is present,
 * it also finds that numbered set of the workout; otherwise it reads "Count" as the new set's
 * number. populateFields then fills the name, duration, resistance, RPE and color views, and
 * choosing a listed name applies a preset of color, RPE and resistance. Save validates the form,
 * writes everything in one transaction and finishes, and the Realm opened in onCreate is closed in
 * onDestroy.
 */
package com.alravo.exercisebikeworkout.workoutsactivities.workoutitems;

import android.app.Dialog;
import android.content.Intent;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.common.util.helpers.RealmObjectFactory;
import app.ui.view.util.UiUtils;
import com.workout.app.colorpicker.ColorAdapter;
import com.workout.app.colorpicker.ColorItem;
import com.workout.app.colorpicker.ColorPickerDialog;
import com.workout.app.dialogs.DurationPickerDialog;
import app.workout.Workout;
import app.workout.WorkoutSet;
import com.workout.app.time.DurationFormat;

import com.alravo.exercisebikeworkout.R;
import com.alravo.exercisebikeworkout.RpeActivity;
import com.alravo.exercisebikeworkout.editors.EditSpinner;

import io.realm.Realm;
import io.realm.RealmFieldType;
import io.realm.RealmObjectSchema;
import io.realm.internal.TableQuery;

import java.util.ArrayList;

public class AddWorkoutItemActivity extends AppCompatActivity
{
    /**
     * Number given to a newly created set. It comes from the "Count" extra and is only read when
     * save has to create the object.
     */
    public int count;
    /**
     * Opened in onCreate and closed in onDestroy. Both lookups and the save transaction use it, so
     * the objects read from it are only usable in between.
     */
    public Realm realm;
    /**
     * Null when no workout row has the given id.
     */
    public Workout workout;
    /**
     * Stays null in add mode, or when no set matches in edit mode; save then creates a new object.
     */
    public WorkoutSet workoutItem;

    //views
    public EditSpinner nameSpinner;
    public TextView durationView;
    public EditSpinner resistanceSpinner;
    public Spinner rpeSpinner;
    public ImageButton colorButton;

    /**
     * Value stored on the set and passed through UiUtils.resolveColor before display. It is set
     * from the existing set, a name preset, or the color picker.
     */
    public Integer color;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_workout_item);

        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }

        // The "Workout" extra must be present as a Long; unboxing a missing extra throws a
        // NullPointerException.
        long workoutId = (Long) getIntent().getSerializableExtra("Workout");
        realm = Realm.getDefaultInstance();

        // Find the workout whose "id" matches
        realm.checkIfValid();
        RealmObjectSchema workoutSchema = realm.schema.getSchemaForClass(Workout.class);
        TableQuery workoutQuery = workoutSchema.table.where();
        Long workoutIdValue = workoutId;
        long[] idColumn = workoutSchema.getColumnIndices("id", RealmFieldType.INTEGER);
        if (workoutIdValue == null) {
            workoutQuery.nativeIsNull(workoutQuery.nativePtr, idColumn);
            workoutQuery.queryValidated = false;
        } else {
            workoutQuery.nativeEqual(workoutQuery.nativePtr, idColumn, workoutIdValue.longValue());
            workoutQuery.queryValidated = false;
        }
        // Validates the query before the native find.
        workoutQuery.validateQuery();
        // Searches from row 0 and returns the first matching row index, or a negative value when
        // no row matches.
        long workoutRow = workoutQuery.nativeFind(workoutQuery.nativePtr, 0L);
        // In edit mode the set lookup below calls workout.getId(), so the workout must have been
        // found there.
        workout = workoutRow >= 0L ? realm.get(Workout.class, null, workoutRow) : null;

        WorkoutSet existingItem = null;
        if(getIntent().getSerializableExtra("WorkoutItemNumber") != null)
        {
            //EDIT EXISTING
            final int itemNumber = (Integer) getIntent().getSerializableExtra("WorkoutItemNumber");

            // Find the item with this number that belongs to the workout
            realm.checkIfValid();
            RealmObjectSchema itemSchema = realm.schema.getSchemaForClass(WorkoutSet.class);
            TableQuery itemQuery = itemSchema.table.where();
            Integer itemNumberValue = itemNumber;
            long[] numberColumn = itemSchema.getColumnIndices("number", RealmFieldType.INTEGER);
            if (itemNumberValue == null) {
                itemQuery.nativeIsNull(itemQuery.nativePtr, numberColumn);
                itemQuery.queryValidated = false;
            } else {
                itemQuery.nativeEqual(itemQuery.nativePtr, numberColumn, (long) itemNumberValue.intValue());
                itemQuery.queryValidated = false;
            }
            Long itemWorkoutId = workout.getId();
            // The "workout.id" path matches through the set's link to its workout. Because the two
            // conditions combine as AND, set numbers only need to be unique within one workout.
            long[] workoutIdColumn = itemSchema.getColumnIndices("workout.id", RealmFieldType.INTEGER);
            if (itemWorkoutId == null) {
                itemQuery.nativeIsNull(itemQuery.nativePtr, workoutIdColumn);
                itemQuery.queryValidated = false;
            } else {
                itemQuery.nativeEqual(itemQuery.nativePtr, workoutIdColumn, itemWorkoutId.longValue());
                itemQuery.queryValidated = false;
            }
            itemQuery.validateQuery();
            long itemRow = itemQuery.nativeFind(itemQuery.nativePtr, 0L);
            if (itemRow >= 0L) {
                existingItem = realm.get(WorkoutSet.class, null, itemRow);
            }
            workoutItem = existingItem;
        }
        else
        {
            //ADD NEW
            count = (Integer) getIntent().getSerializableExtra("Count");
        }

        // Receives null in add mode, so every field falls back to its default.
        populateFields(existingItem);
    }

    /**
     * Fills each view from the given set, or from defaults when it is null. It also stores the
     * view references that applyResistancePreset and save rely on, so it must run before either.
     */
    public final void populateFields(WorkoutSet workoutItem) {
        // Populate exercise name
        nameSpinner = (EditSpinner) findViewById(R.id.workout_item_name_edit_spinner);
        // The order of these names defines positions 0 to 6, which applyResistancePreset maps to
        // presets.
        ArrayAdapter<String> nameAdapter = new ArrayAdapter(this, android.R.layout.simple_spinner_dropdown_item,
                new String[]{getString(R.string.workoutWarmUp), getString(R.string.workoutRecover), getString(R.string.workoutSprint), getString(R.string.workoutStandingSprint), getString(R.string.workoutSeatedClimb), getString(R.string.workoutStandingClimb), getString(R.string.workoutCoolDown)});
        nameSpinner.setAdapter(nameAdapter);
        // A click passes only the chosen position on to applyResistancePreset.
        nameSpinner.setOnItemClickListener(new android.widget.AdapterView.OnItemClickListener() {
            public void onItemClick(android.widget.AdapterView<?> adapterView, View view, int i, long l) {
                AddWorkoutItemActivity.onWorkoutNameSelected(AddWorkoutItemActivity.this, adapterView, view, i, l);
            }
        });
        if (workoutItem != null) {
            this.nameSpinner.setText(workoutItem.getName());
        } else {
            this.nameSpinner.setSelection(1);
        }

        // Populate duration
        this.durationView = (TextView) findViewById(R.id.workout_item_duration_text_view);
        this.durationView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                new DurationPickerDialog().show(AddWorkoutItemActivity.this.getFragmentManager(), AddWorkoutItemActivity.this.durationView.getText().toString());
            }
        });
        // Defaults to "01:00" in add mode. Save turns this text back into a number with
        // DurationFormat.parse.
        this.durationView.setText(workoutItem != null ? DurationFormat.format(workoutItem.getDuration()) : "01:00");

        //Populate resistance
        this.resistanceSpinner = (EditSpinner) findViewById(R.id.workout_item_resistance);
        // The order low, medium, high gives the indices 0, 1 and 2 that the presets select.
        android.widget.ArrayAdapter<String> resistanceAdapter = new android.widget.ArrayAdapter(this, android.R.layout.simple_spinner_dropdown_item,
                new String[]{getString(R.string.workout_resistance_low), getString(R.string.workout_resistance_medium), getString(R.string.workout_resistance_high)});
        this.resistanceSpinner.setAdapter(resistanceAdapter);
        if (workoutItem != null) {
            this.resistanceSpinner.setText(workoutItem.getResistance());
        } else {
            this.resistanceSpinner.setSelection(1);
        }

        // Populate RPE
        this.rpeSpinner = (Spinner) findViewById(R.id.workout_item_rpe);
        // The selected position is what gets stored as the set's RPE, so reordering these entries
        // changes the meaning of saved sets.
        android.widget.ArrayAdapter<String> rpeAdapter = new android.widget.ArrayAdapter(this, android.R.layout.simple_spinner_dropdown_item,
                new String[]{getString(R.string.rpe_no_exertion), getString(R.string.rpe_light), getString(R.string.rpe_medium), getString(R.string.rpe_moderate), getString(R.string.rpe_hard), getString(R.string.rpe_hardest)});
        this.rpeSpinner.setAdapter(rpeAdapter);
        if (workoutItem != null) {
            // The stored RPE is used directly as a spinner position.
            this.rpeSpinner.setSelection(workoutItem.getRpe());
        } else {
            this.rpeSpinner.setSelection(2);
        }

        if (workoutItem != null) {
            this.color = workoutItem.getColor();
        } else {
            // The add-mode default of 0 matches the preset color for positions 0 and 6.
            this.color = 0;
        }
        // The duration text and the color button always show the same resolved color.
        this.durationView.setTextColor(UiUtils.resolveColor(this, this.color.intValue()));
        this.colorButton = (ImageButton) findViewById(R.id.workout_item_color);
        this.colorButton.setColorFilter(UiUtils.resolveColor(this, this.color.intValue()));
    }

    public static void onWorkoutNameSelected(AddWorkoutItemActivity newWorkoutItemActivity, AdapterView<?> adapterView, View view, int position, long id) {
        newWorkoutItemActivity.applyResistancePreset(position);
    }

    /**
     * Maps a name position to a color value, an RPE position and a resistance position. For
     * example, position 4 gives color 6, RPE position 3 and resistance position 1 (medium), and
     * position 5 gives color 5, RPE 3 and resistance 2. Positions 0 and 6 share one preset, and
     * positions 2 and 3 differ only in color. Any other position sets color 0 and leaves both
     * spinners unchanged.
     */
    public final void applyResistancePreset(int position) {
        Integer color = (position == 0 || position == 6) ? Integer.valueOf(0) : position == 1 ? Integer.valueOf(1) : position == 2 ? Integer.valueOf(2) : position == 3 ? Integer.valueOf(3) : position == 4 ? Integer.valueOf(6) : position == 5 ? Integer.valueOf(5) : Integer.valueOf(0);
        if (color != null) {
            this.color = color;
            this.durationView.setTextColor(UiUtils.resolveColor(this, color.intValue()));
            this.colorButton.setColorFilter(UiUtils.resolveColor(this, color.intValue()));
        }
        if (position == 0 || position == 6) {
            this.rpeSpinner.setSelection(1);
            this.resistanceSpinner.setSelection(0);
        }
        if (position == 1) {
            this.rpeSpinner.setSelection(3);
            this.resistanceSpinner.setSelection(0);
        }
        if (position == 2) {
            this.rpeSpinner.setSelection(4);
            this.resistanceSpinner.setSelection(0);
        }
        if (position == 3) {
            this.rpeSpinner.setSelection(4);
            this.resistanceSpinner.setSelection(0);
        }
        if (position == 4) {
            this.rpeSpinner.setSelection(3);
            this.resistanceSpinner.setSelection(1);
        }
        if (position == 5) {
            this.rpeSpinner.setSelection(3);
            this.resistanceSpinner.setSelection(2);
        }
    }

    /**
     * Checks run in order: a non-blank name, then a duration that parses to more than zero, then a
     * non-blank resistance. RPE and color are never checked. Nothing is written until all checks
     * pass.
     */
    public void workoutItemSaveClick(View view) {
        boolean validated = false;

        // Only the first failing check is reported
        boolean nameIsOk = !UiUtils.isEmpty(nameSpinner.getText().toString().trim()) && !UiUtils.isBlank(nameSpinner.getText().toString().trim());

        if(!nameIsOk)
        {
            Toast.makeText(this, R.string.validation_name_empty, Toast.LENGTH_SHORT).show();
        }
        else if(DurationFormat.parse(durationView.getText().toString().trim()) <= 0)
        {
            Toast.makeText(this, R.string.validation_duration_empty, Toast.LENGTH_SHORT).show();
        }
        else
        {
            boolean resistanceIsOk = !UiUtils.isEmpty(resistanceSpinner.getText().toString().trim()) && !UiUtils.isBlank(resistanceSpinner.getText().toString().trim());

            if(!resistanceIsOk)
            {
                Toast.makeText(this, R.string.validation_resistance_empty, Toast.LENGTH_SHORT).show();
            }
            else
            {
                validated = true;
            }
        }

        if(validated) {
            // All writes happen in a single transaction. A new object gets its workout and number
            // only when it is created, so editing keeps the existing ones.
            realm.beginTransaction();
            if (workoutItem == null) {
                workoutItem = (WorkoutSet) RealmObjectFactory.createObject(realm, WorkoutSet.class, true);
                workoutItem.setWorkout(workout);
                workoutItem.setNumber(count);
            }
            workoutItem.setName(nameSpinner.getText().toString().trim());
            workoutItem.setDuration(DurationFormat.parse(durationView.getText().toString()));
            // Stores the spinner position, matching how populateFields reads it back.
            workoutItem.setRpe(rpeSpinner.getSelectedItemPosition());
            workoutItem.setResistance(resistanceSpinner.getText().toString().trim());
            workoutItem.setColor(color);
            realm.commitTransaction();
            // Closes the screen only after a successful commit; on a failed check the user stays
            // here.
            finish();
        }
    }

    //Show the RPE helper
    public void rpeHelpClick(View view) {
        // Opens the RPE screen on top; this activity and its unsaved input remain.
        Intent intent = new Intent(this, RpeActivity.class);
        startActivity(intent);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Closing the Realm invalidates workout and workoutItem, so they must not be used after
        // this.
        realm.close();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // Handle item selection
        switch (item.getItemId()) {
            // The up arrow enabled in onCreate leaves without saving, just like cancel.
            case android.R.id.home:
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    public void workoutItemCancelClick(View v)
    {
        // Discards any edits, since nothing is written to Realm before save.
        finish();
    }

    public void colorPickerOnClick(View view)
    {
        // Builds the picker's dialog here using the ColorPickerDialog's fields. The chosen color
        // updates the field and both views but is only stored on save.
        ColorPickerDialog colorPickerDialog = new ColorPickerDialog(this);
        colorPickerDialog.listener = new ColorPickerDialog.ColorSelectListener()
        {
            @Override
            public void onColorSelected(int selectedColor)
            {
                color = selectedColor;
                durationView.setTextColor(UiUtils.resolveColor(AddWorkoutItemActivity.this, color));
                colorButton.setColorFilter(UiUtils.resolveColor(AddWorkoutItemActivity.this, color));
            }
        };
        // Passes the current color to the adapter together with the listener.
        int currentColor = color;

        // Build the palette grid from the default colors
        View dialogView = colorPickerDialog.activity.getLayoutInflater().inflate(R.layout.color_picker_dialog_layout, null);
        RecyclerView palette = (RecyclerView) dialogView.findViewById(R.id.color_palette);
        // Lays the palette out in three columns.
        palette.setLayoutManager(new GridLayoutManager(colorPickerDialog.activity, 3));
        palette.addItemDecoration(colorPickerDialog.new ItemOffsetDecoration(colorPickerDialog.activity, R.dimen.color_picker_offset));
        // The TypedArray has to be recycled once read, which happens after the loop.
        TypedArray defaultColors = colorPickerDialog.activity.getResources().obtainTypedArray(R.array.default_colors);
        ArrayList<ColorItem> colorItems = new ArrayList<>();
        for (int i = 0; i < defaultColors.length(); i++)
        {
            // An entry that is not a color reads as 0.
            int paletteColor = defaultColors.getColor(i, 0);
            colorItems.add(new ColorItem(paletteColor, false));
        }
        defaultColors.recycle();
        palette.setAdapter(new ColorAdapter(colorItems, colorPickerDialog.listener, currentColor, this));

        // Show the palette in an untitled dialog
        colorPickerDialog.dialog = new Dialog(colorPickerDialog.activity);
        // Feature 1 is Window.FEATURE_NO_TITLE, and it has to be requested before setContentView.
        colorPickerDialog.dialog.requestWindowFeature(1);
        colorPickerDialog.dialog.setContentView(dialogView);
        colorPickerDialog.dialog.show();
    }
}
