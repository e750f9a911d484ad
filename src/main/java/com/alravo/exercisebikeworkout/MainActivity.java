/*
 * Runs an interval workout on an exercise bike: it loads a workout and its ordered sets from
 * Realm, shows them as steps, drives a WorkoutSession timer and, on finish, estimates calories
 * from the time spent at each effort level and stores a session record. Control enters through
 * onCreate, which builds the views, sound and speech engines and then calls loadWorkout, and
 * through handleIntent, which switches the workout and starts a five-second countdown. loadWorkout
 * must run before anything touches workoutRunner, workoutIntervals or the stepper presenter,
 * because it creates all three. The floating buttons, menus and confirmation dialogs then act on
 * the shared WorkoutSession to pause, finish, restart or shift time. onDestroy tears down the
 * countdown, timer, notification service, speech, sounds and Realm in that order.
 */
package com.alravo.exercisebikeworkout;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.media.SoundPool;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.speech.tts.TextToSpeech;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;

import app.common.util.helpers.RealmObjectFactory;
import app.ui.view.util.UiUtils;
import app.bike.workout.CountDown;
import app.bike.workout.ConfirmListener;
import app.bike.workout.CancelListener;
import app.bike.workout.RestartListener;
import app.bike.workout.RestartCancelListener;
import app.bike.workout.StartupRunnable;
import app.bike.workout.countdown.CountDownAnimator;
import app.bike.workout.timer.WorkoutSession;
import app.bike.workout.timer.stepper.StepItem;
import app.bike.workout.timer.stepper.StepperPresenter;
import app.ads.HostActivity;
import app.ads.InterstitialAds;
import app.workout.SessionRecord;
import app.workout.SetDisplay;
import app.workout.Workout;
import app.workout.WorkoutSet;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.alravo.exercisebikeworkout.donate.SkusActivity;
import com.alravo.exercisebikeworkout.heartratezones.HeartRateZonesActivity;
import com.alravo.exercisebikeworkout.history.HistoryActivity;
import com.alravo.exercisebikeworkout.services.WorkoutNotificationService;
import com.alravo.exercisebikeworkout.settings.SettingsActivity;
import com.alravo.exercisebikeworkout.workoutperformance.stepper.StepperFragment;
import com.alravo.exercisebikeworkout.workoutsactivities.workouts.WorkoutsActivity;

import app.workout2.BaseDatabase;
import app.workout2.DatabaseModel;
import app.workout2.DatabaseObject;
import app.workout2.proxy.ObjectProxy;
import io.realm.RealmResults;
import io.realm.Sort;

import io.realm.DynamicRealmObject;
import io.realm.Realm;
import io.realm.RealmFieldType;
import io.realm.RealmObjectSchema;
import io.realm.internal.TableQuery;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Vector;

/**
 * Acts as its own listener three ways: for the settings popup menu, for the countdown animator,
 * and for text-to-speech start-up, which reports back through onInit.
 */
public class MainActivity extends AppCompatActivity implements PopupMenu.OnMenuItemClickListener, CountDownAnimator.Listener, TextToSpeech.OnInitListener {

    /**
     * Opened in onCreate and closed in onDestroy; every query in loadWorkout and the write in
     * finishWorkout go through this instance.
     */
    public Realm realm;
    public ViewGroup rootView;

    public StepperFragment stepperFragment;
    public FloatingActionButton fabMain;
    public FloatingActionButton fabPause;

    public View shadowView;

    /**
     * Detached copies of the current workout's sets in ascending number order, replaced by each
     * loadWorkout call and read by the stepper, the session and the calorie calculation.
     */
    public List<? extends SetDisplay> workoutIntervals;

    public CountDownAnimator countDownAnimator;

    /**
     * Replaced by every loadWorkout call, which resets the previous session first so its timer
     * does not keep running.
     */
    public WorkoutSession workoutRunner;

    public TextView infoButton;
    public ImageButton settingsButton;

    public CountDownTimer countDownTimer;
    /**
     * True from startCountDown until resetWorkoutUi; onDestroy uses it to decide whether the
     * countdown timer and animator need cancelling.
     */
    public boolean countDownActive;

    public Button cancelCountDownButton;
    /**
     * Id of the workout being shown; it becomes 0 when the stored id matches no workout, and
     * loadWorkout saves it as LastWorkoutId.
     */
    public long workoutId;

    //true when the workout was started from an intent; cancelling the countdown then opens the workouts list
    public boolean returnToWorkouts;

    public TextView pauseTooltipText;
    public TextView restartTooltipText;
    public TextView finishTooltipText;

    public FloatingActionButton fabFinish;
    public FloatingActionButton fabRestart;

    public SharedPreferences preferences;

    /**
     * Ids returned by SoundPool.load in onCreate; the start beep plays on each step change when
     * voice prompts are off.
     */
    public int endBeepSoundId;
    public int startBeepSoundId;
    public SoundPool soundPool;

    public TextToSpeech textToSpeech;
    /**
     * Finish and restart confirmations are added here so finishWorkout can cancel any that are
     * still open before showing its own dialog.
     */
    public Vector<AlertDialog> openDialogs;
    public InterstitialAds interstitialAds;

    public boolean backPressedOnce = false;

    //number of times paused during workout
    public int pauseCount = 1;

    /**
     * Logs the finished workout to analytics. When userAccepted is true it splits the elapsed
     * seconds over the sets' effort levels, turns them into calories, saves a session record,
     * optionally syncs it to Google Fit and shows the result. When it is false it only reloads the
     * workout.
     */
    public void finishWorkout(boolean userAccepted) {
        int duration = workoutRunner.getElapsed();
        long totalEnergyBurned = 0;

        long zone1InSecs = 0;
        long zone2InSecs = 0;
        long zone3InSecs = 0;
        long zone4InSecs = 0;
        long zone5InSecs = 0;


        Long workoutId = this.workoutId;
        FirebaseAnalytics firebaseAnalytics = FirebaseAnalytics.getInstance(this);

        // The analytics event is sent on both paths, so declined finishes are counted too.
        Bundle params = new Bundle();
        params.putLong("WORKOUT_DURATION", duration);
        params.putLong("WORKOUT_ID", workoutId);
        firebaseAnalytics.logEvent("WORKOUT_COMPLETE", params);

        // Declining stores nothing; reloading resets the session and the stepper to the start of
        // the same workout.
        if (!userAccepted) {
            loadWorkout();

        } else {

            SharedPreferences userSharedPreferences = this.preferences;
            List<? extends SetDisplay> workoutSets = this.workoutIntervals;
            long totalDurationSecs = 0;
            int wholeWorkoutDuration = workoutRunner.getElapsed();

            // Walks the sets in order, adding whole set lengths until it reaches the set that
            // contains the elapsed time. For example, with sets of 60 s at RPE 0 and 120 s at RPE
            // 2 and 100 s elapsed, zone1 gets 60 and zone3 gets 40, and then the loop stops. If
            // the elapsed time passes the end of every set, every set is counted in full.
            for (int i = 0; i < workoutSets.size(); i++) {
                // The range is inclusive at both ends, so an elapsed time exactly on a set
                // boundary is counted in the earlier set's partial branch, and the loop stops
                // there.
                if (wholeWorkoutDuration >= totalDurationSecs && wholeWorkoutDuration <= totalDurationSecs + workoutSets.get(i).getDurationSeconds()) {
                    if (workoutSets.get(i).getRpeNumber() == 0) {
                        zone1InSecs += wholeWorkoutDuration - totalDurationSecs;
                    }
                    if (workoutSets.get(i).getRpeNumber() == 1) {
                        zone2InSecs += wholeWorkoutDuration - totalDurationSecs;
                    }
                    if (workoutSets.get(i).getRpeNumber() == 2) {
                        zone3InSecs += wholeWorkoutDuration - totalDurationSecs;
                    }
                    if (workoutSets.get(i).getRpeNumber() == 3) {
                        zone4InSecs += wholeWorkoutDuration - totalDurationSecs;
                    }
                    if (workoutSets.get(i).getRpeNumber() == 4) {
                        zone5InSecs += wholeWorkoutDuration - totalDurationSecs;
                    }
                    // RPE 5 seconds are collected in totalEnergyBurned itself, which doubles as an
                    // accumulator here before it is overwritten with the calorie result below.
                    if (workoutSets.get(i).getRpeNumber() == 5) {
                        totalEnergyBurned += wholeWorkoutDuration - totalDurationSecs;
                    }
                    break;
                }
                {
                    if (workoutSets.get(i).getRpeNumber() == 0) {
                        zone1InSecs += workoutSets.get(i).getDurationSeconds();
                    }

                    if (workoutSets.get(i).getRpeNumber() == 1) {
                        zone2InSecs += workoutSets.get(i).getDurationSeconds();
                    }

                    if (workoutSets.get(i).getRpeNumber() == 2) {
                        zone3InSecs += workoutSets.get(i).getDurationSeconds();
                    }
                    if (workoutSets.get(i).getRpeNumber() == 3) {
                        zone4InSecs += workoutSets.get(i).getDurationSeconds();
                    }
                    if (workoutSets.get(i).getRpeNumber() == 4) {
                        zone5InSecs += workoutSets.get(i).getDurationSeconds();
                    }
                    if (workoutSets.get(i).getRpeNumber() == 5) {
                        totalEnergyBurned += workoutSets.get(i).getDurationSeconds();
                    }
                    totalDurationSecs += workoutSets.get(i).getDurationSeconds();
                }
            }

            // Weight falls back to 75 when the stored text is blank or when UiUtils.isNotNumber
            // reports it as not a number.
            String weight = userSharedPreferences.getString("general_weight", "75");
            boolean checkWeightValid = UiUtils.isBlank(weight);
            boolean checkWeightIsNotNull = UiUtils.isNotNumber(weight);

            if (checkWeightValid || checkWeightIsNotNull) {
                weight = "75";
            }

            double weightDouble = Double.valueOf(Integer.parseInt(weight));
            int sex = Integer.parseInt(userSharedPreferences.getString("general_gender", "0"));
            // Calories are the weighted seconds times 3.5 × weight divided by 12000, truncated to
            // int. For example, at 75 kg and 600 s at RPE 2 (factor 6.0): 3600 × 262.5 / 12000 =
            // 78.75, stored as 78.
            double MET = 3.5 * weightDouble;
            double kcalConst = 12000.0;
            // The weights rise with effort: 1.5, 3.0, 6.0, 7.0 and 12.5 for RPE 0 to 4, and 14.0
            // for the RPE 5 seconds held in totalEnergyBurned.
            totalEnergyBurned = (int) ((totalEnergyBurned * 14.0 + (zone5InSecs * 12.5 + (zone4InSecs * 7.0 + (zone3InSecs * 6.0 + (zone2InSecs * 3.0 + zone1InSecs * 1.5))))) * MET / kcalConst);

            // The record is created and filled inside one write transaction, so it is committed
            // with its calories, date and elapsed duration together.
            realm.beginTransaction();
            SessionRecord sessionRecord = (SessionRecord) RealmObjectFactory.createObject(realm, SessionRecord.class, true);
            sessionRecord.updateCount((int) totalEnergyBurned);
            sessionRecord.updateDate(new Date());
            sessionRecord.updateDuration(workoutRunner.getElapsed());

            realm.commitTransaction();

            // Before the Google Fit sync the calories are clamped to at least 0 and the duration
            // to at least 1.
            if (preferences.getBoolean("general_share_data_with_google_fit", false)) {
                HostActivity gHostGoogleFit = HostActivity.create(this);

                int count = sessionRecord.getCount();
                long duration2 = sessionRecord.getDuration();


                if (count < 0) {
                    count = 0;
                }

                gHostGoogleFit.value = count;

                if (duration2 <= 1) {
                    duration2 = 1;
                }

                gHostGoogleFit.duration = duration2;
                // SyncTask is an inner class, so it is created on this HostActivity instance and
                // sends the value and duration set just above.
                gHostGoogleFit.new SyncTask().execute();

            }

            AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.CustomAlertDialogTheme);
            builder.setTitle(R.string.congratulations);
            String message = getString(R.string.you_have_burn_calories) + " " + totalEnergyBurned + " " + getString(R.string.cal);
            builder.setMessage(message);
            builder.setCancelable(true);
            // Both OK and cancelling the dialog give the interstitial ad a chance to appear, so
            // dismissing it either way leads to the same step.
            builder.setPositiveButton(R.string.dialog_ok, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    interstitialAds.maybeShowAd();
                }
            });
            AlertDialog.Builder p = builder;
            DialogInterface.OnCancelListener onCancelListener = new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    interstitialAds.maybeShowAd();
                }
            };
            p.setOnCancelListener(onCancelListener);
            AlertDialog dialog = builder.create();

            // Any finish or restart confirmation still on screen is cancelled so it cannot act
            // after the workout has already been saved.
            for (AlertDialog d : openDialogs) {
                d.cancel();
            }

            dialog.show();
            // Reloading after the dialog is shown resets the screen to the start of the same
            // workout behind the dialog.
            loadWorkout();
        }
    }

    /**
     * Resets the pause counter and any running session, finds the Workout row whose id equals
     * workoutId (falling back to id 0), copies its sets out of Realm, rebuilds the stepper list
     * and creates a fresh WorkoutSession. Callers depend on it to (re)create workoutRunner,
     * workoutIntervals and the stepper presenter.
     */
    public final void loadWorkout() {
        pauseCount = 1;

        if (workoutRunner != null) {
            workoutRunner.reset();
        }

        Workout workout;
        BaseDatabase db = this.realm;
        db.checkIfValid();
        RealmObjectSchema schema = db.schema.getSchemaForClass(Workout.class);

        // Builds a native table query on the Workout "id" column, matching either null or the
        // given id.
        TableQuery query = schema.table.where();
        Long id = this.workoutId;
        long colKey[] = schema.getColumnIndices("id", RealmFieldType.INTEGER);
        if (id == null) {
            query.nativeIsNull(query.nativePtr, colKey);
            query.queryValidated = false;
        } else {
            query.nativeEqual(query.nativePtr, colKey, id);
            query.queryValidated = false;
        }
        query.validateQuery();
        // The native find starts at row 0 and returns the first matching row index, or a negative
        // value when no row matches, which leaves workout null.
        long n = query.nativeFind(query.nativePtr, 0L);
        workout = n >= 0L ? db.get(Workout.class, null, n) : null;

        //fall back to the workout with id 0
        if (workout == null) {
            db.checkIfValid();
            RealmObjectSchema schema2 = db.schema.getSchemaForClass(Workout.class);

            TableQuery query2 = schema2.table.where();
            Integer id2 = 0;
            long colKey2[] = schema2.getColumnIndices("id", RealmFieldType.INTEGER);
            if (id2 == null) {
                query2.nativeIsNull(query2.nativePtr, colKey2);
                query2.queryValidated = false;
            } else {
                query2.nativeEqual(query2.nativePtr, colKey2, id2);
                query2.queryValidated = false;
            }
            query2.validateQuery();
            long n2 = query2.nativeFind(query2.nativePtr, 0L);
            workout = n2 >= 0L ? db.get(Workout.class, null, n2) : null;
            // workoutId is overwritten so the set query below and the saved LastWorkoutId also use
            // 0.
            this.workoutId = 0;
        }

        db.checkIfValid();
        RealmObjectSchema schema3 = db.schema.getSchemaForClass(WorkoutSet.class);

        TableQuery query3 = schema3.table.where();
        Long id3 = this.workoutId;
        // The column path "workout.id" goes through each set's link to its workout, so only sets
        // that belong to workoutId match.
        long colKey3[] = schema3.getColumnIndices("workout.id", RealmFieldType.INTEGER);
        if (id3 == null) {
            query3.nativeIsNull(query3.nativePtr, colKey3);
            query3.queryValidated = false;
        } else {
            query3.nativeEqual(query3.nativePtr, colKey3, id3);
            query3.queryValidated = false;
        }
        // Sorting by "number" gives the step order the stepper and session rely on.
        Iterable result = RealmResults.createFromTableQuery(db, query3.validated(), WorkoutSet.class).sort("number", Sort.ASCENDING);

        //detached copies of the workout's sets, sorted by number
        ArrayList arrayList = new ArrayList();
        HashMap identityHashMap = new HashMap();
        Iterator workoutSet = result.iterator();

        // Every result must be a valid managed object; a null, unmanaged or dynamic item aborts
        // the load with IllegalArgumentException.
        while (workoutSet.hasNext()) {
            DatabaseModel item = (DatabaseModel) workoutSet.next();
            if (item == null) {
                throw new IllegalArgumentException("Null objects cannot be copied from Realm.");
            }
            if (!(item instanceof ObjectProxy) || !DatabaseObject.isValid(item)) {
                throw new IllegalArgumentException("Only valid managed objects can be copied from Realm.");
            }
            if (item instanceof DynamicRealmObject) {
                throw new IllegalArgumentException("DynamicRealmObject cannot be copied from Realm.");
            }

            db.checkIfValid();
            // The depth Integer.MAX_VALUE follows every link, and the one map is shared across the
            // loop so objects reached from several sets are handled within a single copy
            // operation.
            arrayList.add(db.configuration.mediator.createDetachedCopy(item, Integer.MAX_VALUE, identityHashMap));
        }

        this.workoutIntervals = arrayList;
        this.infoButton.setText(workout.getName());
        // Stored so the next onCreate reopens this workout.
        SharedPreferences.Editor editor = preferences.edit();
        editor.putLong("LastWorkoutId", workoutId);
        editor.apply();
        StepperFragment stepperFragment = this.stepperFragment;
        // Reads the list back through the fragment's activity, which is this activity, so the
        // assignment to workoutIntervals above must come first.
        List<? extends SetDisplay> intervals = ((MainActivity) stepperFragment.getActivity()).workoutIntervals;
        FragmentActivity activity = stepperFragment.getActivity();
        ArrayList items = new ArrayList();
        Iterator iter = intervals.iterator();
        while (iter.hasNext()) {
            SetDisplay set = (SetDisplay) iter.next();
            Context context = stepperFragment.getContext();
            items.add(new StepItem(set, context));
        }
        // A fresh presenter replaces the old one, so highlight and completed flags start cleared
        // for the new load.
        StepperPresenter presenter = new StepperPresenter(activity, items);
        stepperFragment.presenter = presenter;
        stepperFragment.recyclerView.setAdapter(stepperFragment.presenter);
        // The new session is not running yet, so the pause button shows the play icon.
        fabPause.setImageResource(R.drawable.ic_play_arrow_white_24dp);
        pauseTooltipText.setText(R.string.fab_pause_tooltip_play);

        MainActivity mainActivity = this;
        // onStepChanged receives the index of the step that has just begun; it announces or beeps,
        // refreshes the notification and moves the stepper highlight.
        this.workoutRunner = new WorkoutSession(this, this.workoutIntervals) {
            @Override
            public void onStepChanged(int stepIndex) {
                //Play appropriate beep
                SoundPool soundPool = MainActivity.this.soundPool;
                int startBeepSoundId = MainActivity.this.startBeepSoundId;
                SharedPreferences preferences = MainActivity.this.preferences;
                TextToSpeech textToSpeech = MainActivity.this.textToSpeech;

                SetDisplay currentSet = MainActivity.this.workoutIntervals.get(stepIndex);
                Context context = mainActivity;

                // With voice prompts on and a set present, the title is spoken instead of the
                // beep; the RPE label and the cues are appended only if their own preferences are
                // set.
                if (preferences.getBoolean("pref_general_voice_prompts", false) && currentSet != null) {
                    String utterance = currentSet.getTitle();
                    String rpe = currentSet.getRpeLabel(context);
                    String cues = currentSet.getCues();

                    if (preferences.getBoolean("pref_general_voice_prompts_interval_rpe", false)) {
                        utterance = RealmObjectFactory.join(utterance, ", ", rpe);
                    }

                    if (preferences.getBoolean("pref_general_voice_prompts_interval_resistance", false)) {
                        utterance = RealmObjectFactory.join(utterance, ", ", cues);
                    }

                    // From Lollipop on, speak takes a Bundle and an utterance id, built here from
                    // the engine's hash code; older versions pass the id through a parameter map.
                    // QUEUE_FLUSH drops speech still queued from the last step.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        textToSpeech.speak(utterance, TextToSpeech.QUEUE_FLUSH, null, textToSpeech.hashCode() + "");

                    } else {
                        HashMap<String, String> parameters = new HashMap<>();
                        parameters.put(TextToSpeech.Engine.KEY_PARAM_UTTERANCE_ID, "MessageId");
                        textToSpeech.speak(utterance, TextToSpeech.QUEUE_FLUSH, parameters);
                    }

                } else {
                    UiUtils.playBeep(soundPool, startBeepSoundId, preferences);
                }

                UiUtils.updateNotification(mainActivity, MainActivity.this.preferences);

                StepperFragment stepper = MainActivity.this.stepperFragment;

                //scroll recycler view to the new step
                ((LinearLayoutManager) stepper.recyclerView.getLayoutManager()).scrollToPositionWithOffset(stepIndex, 0);

                //highlight the new step
                StepperPresenter presenter = stepper.presenter;
                presenter.items.get(stepIndex).active = true;
                presenter.notifyItemRangeChanged(stepIndex, 1, null);

                //and unhighlight the old step
                if (stepIndex > 0) {
                    presenter.items.get(stepIndex - 1).active = false;
                    presenter.items.get(stepIndex - 1).completed = true;
                    presenter.notifyItemChanged(stepIndex - 1);
                }

            }
        };
    }

    /**
     * Undoes the UI changes made by startCountDown: it re-enables the info, settings and timer
     * views, shows the main button and stepper, hides the cancel button and shows the play icon.
     */
    public final void resetWorkoutUi() {
        this.countDownActive = false;
        this.infoButton.setEnabled(true);
        this.settingsButton.setEnabled(true);
        this.settingsButton.setVisibility(View.VISIBLE);
        this.workoutRunner.timerView.setEnabled(true);
        this.workoutRunner.refresh();
        fabMain.show();
        this.stepperFragment.recyclerView.setVisibility(View.VISIBLE);
        this.cancelCountDownButton.setVisibility(View.GONE);
        fabPause.setImageResource(R.drawable.ic_play_arrow_white_24dp);
        pauseTooltipText.setText(R.string.fab_pause_tooltip_play);
    }

    /**
     * Counts the pause, hides the session's pause and restart views and sets the state to PAUSED.
     */
    public void pauseWorkout() {

        pauseCount++;

        workoutRunner.pauseView.setVisibility(View.GONE);
        workoutRunner.restartView.setVisibility(View.GONE);

        workoutRunner.state = WorkoutSession.WorkoutState.PAUSED;
        // The timer view blinks while paused: it fades from opaque to transparent over 400 ms
        // after a 500 ms offset, repeating until the animation is cleared.
        Animation alphaAnimation = new AlphaAnimation(1, 0);//to change visibility from visible to invisible
        alphaAnimation.setDuration(400);
        alphaAnimation.setStartOffset(500);
        alphaAnimation.setRepeatMode(0);
        alphaAnimation.setRepeatCount(Animation.INFINITE);
        workoutRunner.timerView.startAnimation(alphaAnimation);
        // Cancelling the CountDownTimer stops the ticks; elapsedMillis stays as it was.
        workoutRunner.timer.cancel();
        fabPause.setImageResource(R.drawable.ic_play_arrow_white_24dp);
        pauseTooltipText.setText(R.string.fab_resume_action);
    }

    /**
     * Locks the screen into countdown mode and runs a five-second visual count on the timer view,
     * with a CountDown timer that fires after it.
     */
    public void startCountDown() {
        this.countDownActive = true;
        this.infoButton.setEnabled(false);
        this.settingsButton.setEnabled(false);
        this.settingsButton.setVisibility(View.GONE);
        this.workoutRunner.timerView.setEnabled(false);

        this.workoutRunner.refresh();
        fabMain.hide();
        this.stepperFragment.recyclerView.setVisibility(View.INVISIBLE);
        this.cancelCountDownButton.setVisibility(View.VISIBLE);

        final int COUNTDOWN_FROM = 5;

        // The animator draws on the session's timer view and reports back to this activity as its
        // listener.
        this.countDownAnimator = new CountDownAnimator(this.workoutRunner.timerView, COUNTDOWN_FROM);
        this.countDownAnimator.listener = this;

        // Each number shrinks from full size to nothing about the view's centre.
        Animation scaleAnimation = new ScaleAnimation(1, 0, 1, 0, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        fabMain.hide();
        stepperFragment.recyclerView.setVisibility(View.INVISIBLE);

        CountDownAnimator countDownAnimator = this.countDownAnimator;
        countDownAnimator.animation = scaleAnimation;
        Animation anim = countDownAnimator.animation;

        // A fresh ScaleAnimation has no duration, so each tick is given 1000 ms.
        if (anim.getDuration() == 0) {
            countDownAnimator.animation.setDuration(1000);
        }

        // The timer length comes from the constant, while the number of ticks comes from count.
        countDownAnimator.count = COUNTDOWN_FROM;
        countDownAnimator.view.removeCallbacks(countDownAnimator.tick);
        countDownAnimator.textView.setText("" + countDownAnimator.count);
        countDownAnimator.textView.setVisibility(View.VISIBLE);
        countDownAnimator.startCount = countDownAnimator.count;
        // One tick is posted now and five more at 1 s to 5 s, giving six ticks at 0–5 s; any ticks
        // already queued were removed above so a restart does not double them.
        countDownAnimator.view.post(countDownAnimator.tick);


        for (int i = 1; i <= countDownAnimator.count; i++) {
            countDownAnimator.view.postDelayed(countDownAnimator.tick, i * 1000);
        }

        // (5 + 1) × 1000 = 6000 ms with 1000 ms intervals, matching the six animator ticks.
        this.countDownTimer = new CountDown(this, (COUNTDOWN_FROM + 1) * 1000, 1000, this).start();
    }

    /**
     * A tap while the fab menu's shadow is visible hides the small buttons and their tooltips and
     * puts the plus icon back on the main button.
     */
    public void activityOnClick(View v) {
        if (this.shadowView.getVisibility() == View.VISIBLE) {
            UiUtils.hideFabMenu(this);
            fabMain.setImageResource(R.drawable.ic_add_white_24dp);
            fabPause.setVisibility(View.INVISIBLE);
            fabFinish.setVisibility(View.INVISIBLE);
            fabRestart.setVisibility(View.INVISIBLE);
            pauseTooltipText.setVisibility(View.INVISIBLE);
            restartTooltipText.setVisibility(View.INVISIBLE);
            finishTooltipText.setVisibility(View.INVISIBLE);
            UiUtils.showFabMenu(this);
        }
    }

    /**
     * Handles the small fab buttons. Pause goes straight to UiUtils.setRunning, while finish and
     * restart first ask for confirmation.
     */
    public void additionalFabClick(View v) {
        Vector<AlertDialog> openDialogs = this.openDialogs;
        WorkoutSession.WorkoutState state;
        final WorkoutSession.WorkoutState running = WorkoutSession.WorkoutState.RUNNING;
        final WorkoutSession.WorkoutState paused = WorkoutSession.WorkoutState.PAUSED;
        // The menu is toggled before the id is checked, so it closes for every small button.
        UiUtils.toggleFabMenu(this);
        int id = v.getId();
        if (id == R.id.fabPause) {
            UiUtils.setRunning(this, false);
        } else if (id == R.id.fabFinish) {
            state = this.workoutRunner.state;

            // Finishing only makes sense once the session is running or paused; in other states
            // the tap does nothing more.
            if (state != running && state != paused) {
                return;
            }

            AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.CustomAlertDialogTheme);
            builder.setMessage(R.string.complete_workout);
            builder.setCancelable(true);
            builder.setPositiveButton(R.string.dialog_ok, new ConfirmListener(openDialogs, this));
            builder.setNegativeButton(R.string.dialog_no, new CancelListener(openDialogs));
            AlertDialog dialog = builder.create();

            // Registering the dialog lets finishWorkout cancel it; the listeners receive the same
            // vector.
            openDialogs.add(dialog);
            dialog.show();
        } else if (id == R.id.fabRestart) {
            state = this.workoutRunner.state;

            // Restart has the same running-or-paused precondition as finish.
            if (state != running && state != paused) {
                return;
            }

            AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.CustomAlertDialogTheme);
            builder.setMessage(R.string.restart_workout);
            builder.setCancelable(true);
            builder.setPositiveButton(R.string.dialog_ok, new RestartListener(openDialogs, this));
            builder.setNegativeButton(R.string.dialog_no, new RestartCancelListener(openDialogs));
            AlertDialog dialog = builder.create();

            openDialogs.add(dialog);
            dialog.show();
        }

    }

    /**
     * Takes up to 30 s off the current set while running; in other states it does nothing.
     */
    public void minusFromTotalProgress(View v) {

        WorkoutSession workoutRunner = this.workoutRunner;

        if (workoutRunner.state == WorkoutSession.WorkoutState.RUNNING) {

            long millis = -30000;
            long timeRemaining = workoutRunner.tracker.getTimeRemaining(workoutRunner.elapsedMillis, workoutRunner.currentIndex);

            // The 30 s cut is capped at the time left. For example, with 12000 ms remaining,
            // millis becomes -12000 and the current set shrinks by 12 s, so the time still to ride
            // never passes the set's end.
            if ((millis < 0) && (Math.abs(millis) > timeRemaining)) {
                millis = -1L * timeRemaining;
            }

            // The timer is cancelled before the session fields change and started again after, so
            // no tick sees a half-updated state.
            workoutRunner.timer.cancel();
            workoutRunner.elapsedMillis += millis;

            int set = workoutRunner.sets.get(workoutRunner.currentIndex).getDurationSeconds();
            ((WorkoutSet) workoutRunner.sets.get(workoutRunner.currentIndex)).setDuration(set + (int) millis / 1000);
            workoutRunner.tracker.adjustDuration(workoutRunner.currentIndex, (int) millis / 1000);
            workoutRunner.updateTotals();
            workoutRunner.updateTimer(workoutRunner.elapsedMillis);
            workoutRunner.timer.start();

        }
    }

    @Override
    public void onBackPressed() {

        // A second back press within 2000 ms of the first leaves the app. Otherwise the toast is
        // shown and the flag clears after the delay.
        if (backPressedOnce) {
            super.onBackPressed();
        } else {
            this.backPressedOnce = true;
            Toast.makeText(this, R.string.click_back_again_to_exit, Toast.LENGTH_SHORT).show();
            (new Handler()).postDelayed(new Runnable() {
                @Override
                public final void run() {
                    MainActivity.this.backPressedOnce = false;
                }
            }, 2000L);
        }
    }

    /**
     * Builds the screen unless the intent carries FLAG_ACTIVITY_BROUGHT_TO_FRONT, then loads the
     * last workout and handles any workout passed in the intent.
     */
    @Override
    public void onCreate(Bundle bundle) {

        super.onCreate(bundle);
        Intent intent = this.getIntent();
        int flags = intent.getFlags();

        // When this flag bit is set the activity finishes before any field is initialised.
        // onDestroy therefore null-checks workoutRunner, textToSpeech, soundPool and realm, and
        // relies on countDownActive being false.
        if ((Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT & flags) != 0) {
            this.finish();
        } else {
            this.realm = Realm.getDefaultInstance();
            this.setContentView(R.layout.activity_main);
            setSupportActionBar((Toolbar) this.findViewById(R.id.toolbar));
            this.cancelCountDownButton = (Button) this.findViewById(R.id.workoutCountDownCancel);
            this.cancelCountDownButton.setVisibility(View.GONE);
            this.fabMain = (FloatingActionButton) this.findViewById(R.id.fabMain);
            this.fabPause = (FloatingActionButton) this.findViewById(R.id.fabPause);
            this.fabRestart = (FloatingActionButton) this.findViewById(R.id.fabRestart);
            this.fabFinish = (FloatingActionButton) this.findViewById(R.id.fabFinish);
            this.shadowView = this.findViewById(R.id.shadowView);
            this.preferences = PreferenceManager.getDefaultSharedPreferences(this);
            this.soundPool = UiUtils.createSoundPool();
            // Loading is asynchronous; the ids are kept for later playback.
            this.endBeepSoundId = this.soundPool.load(this, R.raw.end_beep, 1);
            this.startBeepSoundId = this.soundPool.load(this, R.raw.start_beep, 1);
            this.settingsButton = (ImageButton) this.findViewById(R.id.showSettingsButton);
            this.infoButton = (TextView) this.findViewById(R.id.infoButton);
            this.infoButton.setAllCaps(true);
            this.rootView = (ViewGroup) this.findViewById(R.id.root);
            this.pauseTooltipText = (TextView) this.findViewById(R.id.pauseToolTip);
            this.restartTooltipText = (TextView) this.findViewById(R.id.restartToolTip);
            this.finishTooltipText = (TextView) this.findViewById(R.id.finishToolTip);
            // Posted to the main layout, so StartupRunnable runs after that view is attached and
            // laid out.
            this.findViewById(R.id.main_linear_layout).post(new StartupRunnable(this));

            // The application context is used and onInit is called once the engine is ready.
            this.textToSpeech = new TextToSpeech(this.getApplicationContext(), this);
            // Must be read before loadWorkout, which queries by this id.
            this.workoutId = this.preferences.getLong("LastWorkoutId", 0L);

            // The fragment must be found before loadWorkout, which fills its recycler view.
            this.stepperFragment = (StepperFragment) this.getSupportFragmentManager().findFragmentById(R.id.stepper_fragment);
            this.loadWorkout();
            // Runs after loadWorkout because it calls workoutRunner.refresh.
            this.updateOrientation(null);
            if (this.preferences.getBoolean("general_share_data_with_google_fit", false)) {
                HostActivity.create(this);
            }

            // Created before handleIntent, since an intent that carries a workout starts the
            // countdown, and later finish and restart steps need these.
            this.openDialogs = new Vector<AlertDialog>();
            this.interstitialAds = new InterstitialAds(this);
            this.handleIntent(intent);
        }
    }

    @Override
    public void onDestroy() {
        // Cancelling first stops the countdown timer and the animator's pending ticks before the
        // views and session are torn down.
        if (this.countDownActive) {
            this.cancelCountDown();
        }

        if (this.workoutRunner != null) {
            this.workoutRunner.reset();
        }

        // The service's static running flag is cleared here, and the service is stopped only when
        // its intent was recorded.
        if (WorkoutNotificationService.running) {
            WorkoutNotificationService.running = false;
            Intent notificationIntent = WorkoutNotificationService.notificationIntent;
            if (notificationIntent != null) {
                this.stopService(notificationIntent);
            }
        }

        if (this.textToSpeech != null) {
            this.textToSpeech.stop();
            this.textToSpeech.shutdown();
        }

        if (this.soundPool != null) {
            this.soundPool.release();
        }

        // The Realm is closed last, after everything that might still read from it.
        if (this.realm != null) {
            this.realm.close();
        }

        super.onDestroy();
    }

    /**
     * Serves both the settings popup and the toolbar menu. It returns true for every item it
     * recognises and false otherwise.
     */
    @Override
    public boolean onMenuItemClick(MenuItem item) {

        final MainActivity activity = this;


        int itemId = item.getItemId();
        boolean handled = false;
        if (itemId == R.id.action_settings) {
            this.startActivity(new Intent(this, SettingsActivity.class));
            handled = true;
        } else if (itemId == R.id.action_help) {
            this.startActivity(new Intent(this, HelpActivity.class));
            handled = true;
        } else {
            boolean opened;
            // The store app link is tried first; if starting it throws, the web page is opened
            // instead, and any failure there is ignored.
            if (itemId == R.id.action_more_apps) {
                String publisher = "pub:Example Studio ";
                Uri marketUri = Uri.parse("market://search?q=" + publisher);
                opened = false;

                try {
                    Intent marketIntent = new Intent("android.intent.action.VIEW", marketUri);
                    marketIntent.setFlags(268435456);
                    this.startActivity(marketIntent);
                    opened = true;
                } catch (Exception ignored) {
                }

                if (!opened) {
                    Uri webUri = Uri.parse("https://play.google.com/store/apps/developer?id=Example Studio");

                    try {
                        Intent webIntent = new Intent("android.intent.action.VIEW", webUri);
                        webIntent.setFlags(268435456);
                        this.startActivity(webIntent);
                    } catch (Exception ignored) {
                    }
                }

                handled = true;
            } else {
                if (itemId == R.id.action_history) {


                    // History opens only after the interstitial ad closes.
                    this.interstitialAds.showAd(new InterstitialAds.AdCloseCallback() {
                        @Override
                        public void onClosed() {
                            Intent historyActivityIntent = new Intent(activity, HistoryActivity.class);
                            MainActivity.this.startActivity(historyActivityIntent);
                        }
                    });

                    handled = true;
                } else if (itemId == R.id.action_share) {

                    // Failures to start the share chooser are swallowed; the item still counts as
                    // handled.
                    try {
                        Intent shareIntent = new Intent("android.intent.action.SEND");
                        shareIntent.setType("text/plain");
                        shareIntent.putExtra("android.intent.extra.TEXT", "https://play.google.com/store/apps/details?id=com.alravo.exercisebikeworkout");
                        this.startActivity(shareIntent);
                    } catch (Exception ignored) {
                    }

                    handled = true;
                } else if (itemId == R.id.action_donate) {
                    this.startActivity(new Intent(this, SkusActivity.class));
                    handled = true;
                }
            }

        }
        return handled;
    }

    /**
     * Refreshes the Google Fit host when sharing is on and redraws the step list on return to the
     * screen.
     */
    @Override
    public void onResume() {

        super.onResume();

        if (this.preferences.getBoolean("general_share_data_with_google_fit", false)) {
            HostActivity.create(this);
        }

        StepperFragment stepper = this.stepperFragment;
        if (stepper != null) {
            stepper.presenter.notifyDataSetChanged();
        }

        // A stopped session is reloaded from Realm so the screen shows the workout's current data.
        if (this.workoutRunner.state == WorkoutSession.WorkoutState.STOPPED) {
            loadWorkout();
        }
    }

    /**
     * Adds 30 s to the current set while running.
     */
    public void plusToTotalProgress(View v) {
        WorkoutSession workoutRunner = this.workoutRunner;

        if (workoutRunner.state == WorkoutSession.WorkoutState.RUNNING) {
            workoutRunner.timer.cancel();
            // The time still to ride and the current set's duration both grow by 30 s, so the
            // position inside the set does not change.
            workoutRunner.elapsedMillis += 30000L;
            int set = workoutRunner.sets.get(workoutRunner.currentIndex).getDurationSeconds();
            ((WorkoutSet) workoutRunner.sets.get(workoutRunner.currentIndex)).setDuration(set + (int) 30000L / 1000);
            workoutRunner.tracker.adjustDuration(workoutRunner.currentIndex, (int) 30000L / 1000);
            workoutRunner.updateTotals();
            workoutRunner.updateTimer(workoutRunner.elapsedMillis);
            workoutRunner.timer.start();
        }
    }

    /**
     * Stops the countdown timer and animator ticks and restores the timer view's text. It then
     * either stays or opens the workouts list, and restores the normal screen.
     */
    public final void cancelCountDown() {
        this.countDownTimer.cancel();
        CountDownAnimator countDownAnimator = this.countDownAnimator;
        countDownAnimator.view.removeCallbacks(countDownAnimator.tick);
        countDownAnimator.textView.setText(countDownAnimator.originalText);
        countDownAnimator.textView.clearAnimation();
        // A countdown that was started by an intent sends the user back to the workouts list when
        // cancelled.
        if (this.returnToWorkouts) {
            this.startActivity(new Intent(this, WorkoutsActivity.class));
        }

        this.resetWorkoutUi();
        this.workoutRunner.refresh();
        // Cleared so later cancels started from this screen stay here.
        this.returnToWorkouts = false;
    }

    /**
     * Lays the timer and stepper side by side in landscape or stacked in portrait; a null
     * configuration means the current resources' orientation is used.
     */
    public final void updateOrientation(Configuration configuration) {
        LinearLayout mainLayout = (LinearLayout) this.findViewById(R.id.main_linear_layout);

        boolean landscape = false;
        int orientation;
        if (configuration == null) {
            orientation = this.getResources().getConfiguration().orientation;
        } else {
            orientation = configuration.orientation;
        }


        // Orientations other than landscape or portrait leave the layout as it was, but the
        // session is still refreshed.
        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            mainLayout.setOrientation(LinearLayout.HORIZONTAL);
            landscape = true;
            this.setStepperMargins(landscape);
        } else if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            mainLayout.setOrientation(LinearLayout.VERTICAL);
            landscape = false;
            this.setStepperMargins(landscape);
        }

        this.workoutRunner.refresh();
    }

    /**
     * The 8 dp gap goes on the left when the stepper sits beside the timer, and on top when it
     * sits below.
     */
    public final void setStepperMargins(boolean landscape) {
        RelativeLayout container = (RelativeLayout) this.findViewById(R.id.stepperFragmentContainer);
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) container.getLayoutParams();

        if (landscape) {
            layoutParams.setMargins((int) UiUtils.dpToPx(8.0F), 0, 0, 0);
        } else {
            layoutParams.setMargins(0, (int) UiUtils.dpToPx(8.0F), 0, 0);
        }

        container.setLayoutParams(layoutParams);
    }

    /**
     * Acts only when the intent has a "Workout" extra, which must be a Long id; it switches to
     * that workout and starts the countdown at once.
     */
    public final void handleIntent(Intent intent) {


        if (intent.getSerializableExtra("Workout") == null) {
            return;
        }

        this.workoutId = (Long) intent.getSerializableExtra("Workout");
        if (this.workoutRunner != null) {
            this.workoutRunner.reset();
        }

        // Set so that cancelling this countdown returns to the workouts list.
        this.returnToWorkouts = true;
        this.loadWorkout();
        this.startCountDown();
    }

    public void countDownCancelClick(View view) {
        this.cancelCountDown();
    }

    public void fabMainClick(View v) {
        UiUtils.toggleFabMenu(this);
    }

    public void heartRateZoneOnClick(View view) {
        Intent heartRateZonesActivityIntent = new Intent(this, HeartRateZonesActivity.class);
        this.startActivity(heartRateZonesActivityIntent);
    }

    /**
     * Re-applies the orientation layout when the configuration changes without recreating the
     * activity.
     */
    @Override
    public void onConfigurationChanged(Configuration configuration) {
        super.onConfigurationChanged(configuration);
        this.updateOrientation(configuration);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        this.getMenuInflater().inflate(R.menu.menu_main, menu);
        return true;
    }

    // The toolbar's menu holds the same items as the settings button's popup.
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // super is consulted only for items onMenuItemClick does not recognise.
        return this.onMenuItemClick(item) || super.onOptionsItemSelected(item);
    }

    /**
     * Opens the workouts list after the interstitial ad closes.
     */
    public void onInfoClick(View v) {

        final MainActivity activity = this;


        this.interstitialAds.showAd(new InterstitialAds.AdCloseCallback() {
            @Override
            public void onClosed() {
                Intent workoutsActivityIntent = new Intent(activity, WorkoutsActivity.class);
                MainActivity.this.startActivity(workoutsActivityIntent);

            }
        });
    }

    /**
     * Called by the text-to-speech engine once it has started; it sets the default locale and
     * shows a toast on failure, but only when voice prompts are on.
     */
    @Override
    public void onInit(int status) {
        // Preferences are loaded here if they are still unset when the callback arrives.
        if (this.preferences == null) {
            this.preferences = PreferenceManager.getDefaultSharedPreferences(this);
        }

        if (status == TextToSpeech.SUCCESS) {

            int result;
            // An exception from setLanguage ends the setup with a toast rather than crashing.
            try {
                result = this.textToSpeech.setLanguage(Locale.getDefault());
            } catch (Exception e) {

                if (this.preferences.getBoolean("pref_general_voice_prompts", false)) {
                    Toast.makeText(this, R.string.text_to_speech_samsung, Toast.LENGTH_SHORT).show();
                }
                return;
            }

            // An unusable language leaves the engine running; only a toast is shown.
            if (result == TextToSpeech.LANG_MISSING_DATA || result == TextToSpeech.LANG_NOT_SUPPORTED) {
                int message = R.string.text_to_speech_language_error;
                if (this.preferences.getBoolean("pref_general_voice_prompts", false)) {
                    Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
                }
            }

        } else {
            int message = R.string.text_to_speech_error;
            if (this.preferences.getBoolean("pref_general_voice_prompts", false)) {
                Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
            }
        }

    }

    /**
     * Lets a later intent that carries a workout id switch this running activity to that workout.
     */
    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        this.handleIntent(intent);
    }

    /**
     * Shows the same menu resource as the toolbar, handled by onMenuItemClick.
     */
    public void showSettingsOnClick(View v) {
        PopupMenu popupMenu = new PopupMenu(this, v);
        popupMenu.setOnMenuItemClickListener(this);
        MenuInflater inflater = popupMenu.getMenuInflater();
        Menu menu = popupMenu.getMenu();
        inflater.inflate(R.menu.menu_main, menu);
        popupMenu.show();
    }

    /**
     * Makes the same UiUtils.setRunning call as the pause button.
     */
    public void tapToStartOnClick(View view) {
        UiUtils.setRunning(this, false);
    }
}
