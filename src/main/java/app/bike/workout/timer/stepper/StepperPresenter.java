/*
 * A RecyclerView adapter over a list of StepItem. onCreateViewHolder inflates a stepper_row
 * layout, whose two text views the Holder keeps, and onBindViewHolder paints each row from its
 * item's set text and its active and completed flags. The item list is kept by reference, so a
 * change to a flag appears only after a notify; Stepper.refresh issues one for every row.
 */
package app.bike.workout.timer.stepper;

import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.alravo.exercisebikeworkout.R;

import java.util.List;

/**
 * The stepper list: one row per set with its summary and detail text; the running step is
 * highlighted and bold, finished steps are faded.
 */
public class StepperPresenter extends RecyclerView.Adapter<StepperPresenter.Holder> {

    public final FragmentActivity activity;
    public final List<StepItem> items;
    public final Stepper stepper = new Stepper();

    public StepperPresenter(FragmentActivity activity, List<StepItem> items) {
        this.activity = activity;
        this.items = items;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(activity).inflate(R.layout.stepper_row, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        StepItem item = items.get(position);
        holder.summary.setText(item.set.getSummary());
        holder.detail.setText(item.set.getDetailText(item.context));
        // Every bind sets typeface, background and alpha, because a recycled row view keeps what
        // an earlier item set on it; a background colour of 0 is transparent.
        holder.summary.setTypeface(null, item.active ? Typeface.BOLD : Typeface.NORMAL);
        holder.itemView.setBackgroundColor(item.active ? ContextCompat.getColor(activity, R.color.main_active_step) : 0);
        holder.itemView.setAlpha(item.completed ? 0.5f : 1f);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    // Redraws the rows' marks, e.g. when the list is shown again during a workout.
    public class Stepper {
        public void refresh() {
            notifyDataSetChanged();
        }
    }

    public static class Holder extends RecyclerView.ViewHolder {
        final TextView summary;
        final TextView detail;

        Holder(View view) {
            super(view);
            // Both ids must exist in stepper_row, the layout that onCreateViewHolder inflates.
            summary = (TextView) view.findViewById(R.id.stepSummary);
            detail = (TextView) view.findViewById(R.id.stepDetail);
        }
    }
}
