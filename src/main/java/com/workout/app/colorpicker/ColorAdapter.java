/*
 * Binds palette entries to plain square views built in code, sized in density-independent units.
 * The constructor marks the entry at the current index as selected. A tap passes the tapped
 * position to the listener, then reaches the picker's dialog through the palette's first item
 * decoration and dismisses it. For that to work, decoration 0 on the RecyclerView must be the
 * picker's ItemOffsetDecoration.
 */
package com.workout.app.colorpicker;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

/**
 * A square per palette colour; the current one has a frame. Picking one hands its index to the
 * listener and closes the picker's dialog.
 */
public class ColorAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public final List<ColorItem> colors;
    public final ColorPickerDialog.ColorSelectListener listener;
    public final Activity activity;

    public ColorAdapter(List<ColorItem> colors, ColorPickerDialog.ColorSelectListener listener, int currentColor, Activity activity) {
        this.colors = colors;
        this.listener = listener;
        this.activity = activity;
        // An out-of-range index such as -1 leaves every entry unselected. The flag is set on the
        // caller's own ColorItem, since the list is kept by reference.
        if (currentColor >= 0 && currentColor < colors.size()) {
            colors.get(currentColor).selected = true;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // 56 dp in pixels: at density 2.0 this is 112 px.
        int size = (int) (56 * activity.getResources().getDisplayMetrics().density);
        View square = new View(activity);
        square.setLayoutParams(new ViewGroup.LayoutParams(size, size));
        return new RecyclerView.ViewHolder(square) {};
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        ColorItem item = colors.get(position);
        // A new drawable on each bind means a recycled view never keeps the previous item's frame.
        GradientDrawable square = new GradientDrawable();
        square.setColor(item.color);
        if (item.selected) {
            // The frame is 4 dp wide, for example 8 px at density 2.0.
            square.setStroke((int) (4 * activity.getResources().getDisplayMetrics().density), Color.BLACK);
        }
        holder.itemView.setBackground(square);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // position is the value captured at bind time, so it is the palette index of this
                // square.
                listener.onColorSelected(position);
                // the palette's offset decoration belongs to the picker whose dialog shows it
                RecyclerView palette = (RecyclerView) v.getParent();
                ((ColorPickerDialog.ItemOffsetDecoration) palette.getItemDecorationAt(0)).picker().dialog.dismiss();
            }
        });
    }

    @Override
    public int getItemCount() {
        return colors.size();
    }
}
