/*
 * Feeds a RecyclerView from a mixed items list of workout rows and header rows, with an ad
 * container path for any other view type. getItemViewType decides each row's kind from its
 * position alone. Both onCreateViewHolder and onBindViewHolder switch on that kind, so items must
 * hold a Workout at every workout position and a printable object at every header position.
 * Binding a workout row queries the realm for its WorkoutSet rows to show total duration and
 * interval count. It also wires clicks that open the workout, show its options, or start it.
 */
package app.workouts.ui;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.NativeExpressAdView;

import com.workout.app.time.DurationFormat;

import com.alravo.exercisebikeworkout.ExerciseBikeWorkoutApplication;
import com.alravo.exercisebikeworkout.MainActivity;
import com.alravo.exercisebikeworkout.R;
import com.alravo.exercisebikeworkout.workoutsactivities.workoutitems.WorkoutItemsActivity;
import com.alravo.exercisebikeworkout.workoutsactivities.workouts.WorkoutsActivity;

import app.workout.Workout;
import app.workout.WorkoutSet;

import app.workout2.BaseDatabase;
import io.realm.RealmResults;

import io.realm.Realm;
import io.realm.RealmFieldType;
import io.realm.RealmObjectSchema;
import io.realm.internal.TableQuery;

import java.util.List;

public abstract class WorkoutsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * View type values shared by getItemViewType, onCreateViewHolder and onBindViewHolder; any
     * other value falls into the ad branches.
     */
    private static final int VIEW_TYPE_WORKOUT = 0;
    private static final int VIEW_TYPE_DIVIDER = 2;

    /**
     * Stays null until a caller assigns it, and getItemCount treats null as an empty list; each
     * entry is cast according to its position's view type.
     */
    public List<Object> items = null;
    /**
     * Used for strings and activity launches; the info and start buttons cast it to
     * WorkoutsActivity, so it must be one for those clicks to work.
     */
    public Context context;
    /**
     * Realm read when each workout row is bound, to find and count its sets.
     */
    public Realm realm;

    public WorkoutsAdapter(Context context, Realm realm) {
        this.context = context;
        this.realm = realm;
    }

    @Override
    public int getItemViewType(int position) {
        if (position == 0) {
            return VIEW_TYPE_DIVIDER;
        }
        // static read initialises the application class; the second header sits at position 7
        int headerPosition = ExerciseBikeWorkoutApplication.headerPosition;
        if (position == headerPosition) {
            return VIEW_TYPE_DIVIDER;
        }
        return VIEW_TYPE_WORKOUT;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;
        // Each view type gets its own layout and holder, and RecyclerView reuses a holder only for
        // rows of the same type.
        switch (viewType) {
            case VIEW_TYPE_WORKOUT:
                View workoutView = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.workout, parent, false);
                holder = new WorkoutViewHolder(workoutView);
                break;
            case VIEW_TYPE_DIVIDER:
                View headerView = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.workouts_recycler_view_group_header_layout, parent, false);
                holder = new HeaderViewHolder(headerView);
                break;
            default:
                View adView = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.native_express_ad_container, parent, false);
                holder = new AdViewHolder(adView);
        }

        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int pos) {
        // Dispatch uses the same position rule as creation, so each holder cast matches the type
        // the holder was created for.
        switch (getItemViewType(pos)) {
            case VIEW_TYPE_WORKOUT: {
                final WorkoutViewHolder viewHolder = (WorkoutViewHolder) holder;
                // A ClassCastException here means items holds something other than a Workout at a
                // workout position.
                final Workout workout = (Workout) items.get(pos);

                viewHolder.nameText.setText(workout.getName());

                // query the sets whose "workout.id" equals this workout's id
                BaseDatabase baseRealm = realm;
                baseRealm.checkIfValid();
                RealmObjectSchema schema = baseRealm.schema.getSchemaForClass(WorkoutSet.class);
                TableQuery query = schema.table.where();
                Long workoutId = workout.getId();
                // The link path "workout.id" resolves through the set's workout link to the column
                // indices of that workout's integer id.
                long[] idColumn = schema.getColumnIndices("workout.id", RealmFieldType.INTEGER);
                // A null id builds an is-null match instead of an equality test, because a null
                // Long cannot be unboxed to long.
                if (workoutId == null) {
                    query.nativeIsNull(query.nativePtr, idColumn);
                    // Clearing queryValidated makes the validated() call below check the query
                    // again before it runs.
                    query.queryValidated = false;
                } else {
                    long idValue = workoutId;
                    query.nativeEqual(query.nativePtr, idColumn, idValue);
                    query.queryValidated = false;
                }
                RealmResults<WorkoutSet> sets = RealmResults.createFromTableQuery(baseRealm, query.validated(), WorkoutSet.class);
                // Example: sets lasting 60, 60 and 120 give a totalDuration of 240 and an interval
                // count of 3 on the details line.
                int totalDuration = 0;
                for (WorkoutSet set : sets) {
                    totalDuration += set.getDuration();
                }

                viewHolder.detailsText.setText(context.getString(R.string.time) + " "
                        + DurationFormat.format(totalDuration)
                        + ", " + context.getString(R.string.interval) + " "
                        + sets.size());
                // The info button shows only for custom workouts; on other rows it is GONE and
                // takes no layout space.
                viewHolder.infoButton.setVisibility(workout.isCustom() ? View.VISIBLE : View.GONE);

                // Tapping the row opens WorkoutItemsActivity with the workout id in the "Workout"
                // extra.
                viewHolder.container.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Context context = WorkoutsAdapter.this.context;
                        Intent intent = new Intent(context, WorkoutItemsActivity.class);
                        intent.putExtra("Workout", workout.getId());
                        context.startActivity(intent);
                    }
                });

                viewHolder.infoButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (workout.isCustom()) {
                            WorkoutsActivity.showWorkoutOptions((WorkoutsActivity) context, workout);
                        }
                    }
                });

                viewHolder.startButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The same set query runs again at click time, on the activity's realm, so
                        // the count reflects the sets present when the start button is tapped.
                        final WorkoutsActivity activity = (WorkoutsActivity) context;
                        BaseDatabase activityRealm = activity.realm;
                        activityRealm.checkIfValid();
                        RealmObjectSchema setSchema = activityRealm.schema.getSchemaForClass(WorkoutSet.class);
                        TableQuery setQuery = setSchema.table.where();
                        Long id = workout.getId();
                        long[] setIdColumn = setSchema.getColumnIndices("workout.id", RealmFieldType.INTEGER);
                        if (id == null) {
                            setQuery.nativeIsNull(setQuery.nativePtr, setIdColumn);
                            setQuery.queryValidated = false;
                        } else {
                            long idValue = id;
                            setQuery.nativeEqual(setQuery.nativePtr, setIdColumn, idValue);
                            setQuery.queryValidated = false;
                        }
                        // A workout with no sets cannot start: an alert titled with the workout's
                        // name explains this, and its OK button only cancels the alert.
                        if (RealmResults.createFromTableQuery(activityRealm, setQuery.validated(), WorkoutSet.class).size() < 1) {
                            AlertDialog.Builder builder = new AlertDialog.Builder(activity, R.style.CustomAlertDialogTheme);
                            builder.setTitle(workout.getName());
                            builder.setMessage(R.string.empty_workout);
                            builder.setCancelable(true);
                            builder.setPositiveButton(android.R.string.ok, new WorkoutsCancelClickListener(activity));
                            builder.create().show();
                        } else {
                            // Otherwise WorkoutsActivity finishes and MainActivity receives the
                            // id; with FLAG_ACTIVITY_SINGLE_TOP, an instance already at the top of
                            // the task takes the intent instead of a new one being created.
                            activity.finish();
                            Intent intent = new Intent(activity, MainActivity.class);
                            intent.putExtra("Workout", workout.getId());
                            intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                            activity.startActivity(intent);
                        }
                    }
                });

                break;
            }
            case VIEW_TYPE_DIVIDER: {
                HeaderViewHolder viewHolder = (HeaderViewHolder) holder;
                // The header text is String.valueOf of the entry, so any object prints through
                // toString and a null entry shows as "null".
                viewHolder.headerText.setText(String.valueOf(items.get(pos)));
                break;
            }
            default: {
                AdViewHolder viewHolder = (AdViewHolder) holder;
                // In this branch the item itself is the ad view, which is moved into this holder's
                // container.
                NativeExpressAdView adView = (NativeExpressAdView) items.get(pos);
                ViewGroup adCardView = (ViewGroup) viewHolder.itemView;
                // A recycled container may still hold an earlier ad, so it is emptied first.
                if (adCardView.getChildCount() > 0) {
                    adCardView.removeAllViews();
                }
                // A view can have only one parent and addView throws if it already has one, so the
                // ad is detached from any container it was bound to before.
                if (adView.getParent() != null) {
                    ((ViewGroup) adView.getParent()).removeView(adView);
                }

                // Add the ad view to the card view.
                adCardView.addView(adView);
            }
        }
    }

    @Override
    public int getItemCount() {
        // A null items list reports 0 rows, so nothing is bound before items is assigned.
        return items == null ? 0 : items.size();
    }

    /**
     * Holds the workout row's views, looked up once from the workout layout so binding does not
     * search for them again.
     */
    public class WorkoutViewHolder extends RecyclerView.ViewHolder {

        public TextView nameText, detailsText;
        public View container;
        public ImageView startButton;
        public ImageButton infoButton;

        public WorkoutViewHolder(View view) {
            super(view);
            nameText = (TextView) view.findViewById(R.id.workout_name);
            detailsText = (TextView) view.findViewById(R.id.workout_details);
            infoButton = (ImageButton) view.findViewById(R.id.workout_info);
            startButton = (ImageView) view.findViewById(R.id.workout_start);
            container = view.findViewById(R.id.workout_names_container);
        }
    }

    /**
     * Holds the TextView that shows a header entry's text.
     */
    public class HeaderViewHolder extends RecyclerView.ViewHolder {

        public TextView headerText;

        public HeaderViewHolder(View view) {
            super(view);
            headerText = (TextView) view.findViewById(R.id.workoutsHeaderTextView);
        }
    }

    /**
     * Keeps no cached views; its itemView is the container that receives the ad.
     */
    public class AdViewHolder extends RecyclerView.ViewHolder {

        public AdViewHolder(View itemView) {
            super(itemView);
        }
    }
}
