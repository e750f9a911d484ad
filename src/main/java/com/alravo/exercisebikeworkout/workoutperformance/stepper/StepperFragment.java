/*
 * Shows a vertically scrolling list in a retained fragment and asks the presenter's stepper to
 * refresh each time the fragment resumes. The refresh happens only while the host activity's
 * workout session exists and is not stopped.
 */
package com.alravo.exercisebikeworkout.workoutperformance.stepper;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.bike.workout.timer.WorkoutSession;
import app.bike.workout.timer.stepper.StepperPresenter;

import com.alravo.exercisebikeworkout.MainActivity;
import com.alravo.exercisebikeworkout.R;

public class StepperFragment extends Fragment
{
    /**
     * Assigned in onCreateView; any adapter must be attached after that call.
     */
    public RecyclerView recyclerView;
    /**
     * Never assigned here, so it must be set from outside before onResume reaches the refresh with
     * a live session.
     */
    public StepperPresenter presenter;
    
    @Override
    public void onResume() 
    {
        // The base onResume runs even when one of the checks below returns early.
        super.onResume();
        
        // Casts the host to MainActivity. getActivity returns null while the fragment is detached.
        MainActivity activity = (MainActivity) getActivity();
        if(activity == null)
        {
            return;
        }
        
        WorkoutSession runner = activity.workoutRunner;
        
        if(runner == null)
        {
            return;
        }
        
        // Nothing to refresh once the workout is stopped
        if(runner.state == WorkoutSession.WorkoutState.STOPPED)
        {
            return;
        }
        
        presenter.stepper.refresh();
    }
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // Keeps this fragment instance, and so its presenter field, across configuration changes.
        setRetainInstance(true);
        View view = inflater.inflate(R.layout.stepper_recycler_view, container, false);
        recyclerView = (RecyclerView) view.findViewById(R.id.stepperRecyclerView);
        // Lets the RecyclerView skip re-measuring itself when the adapter's contents change.
        recyclerView.setHasFixedSize(true);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this.getActivity());
        recyclerView.setLayoutManager(layoutManager);
        
        return view;
    }
}
