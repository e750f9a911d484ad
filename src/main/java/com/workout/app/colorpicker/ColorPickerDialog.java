package com.workout.app.colorpicker;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * State of one colour pick: the activity that opens it, the dialog that shows the palette and the
 * listener that gets the picked colour's index.
 */
public class ColorPickerDialog {
    public Activity activity;
    public Dialog dialog;
    public ColorSelectListener listener;

    public ColorPickerDialog(Activity activity) {
        this.activity = activity;
    }

    public interface ColorSelectListener {
        void onColorSelected(int color);
    }

    /**
     * Spaces the palette's squares; it also ties the palette to the picker that shows it.
     */
    public class ItemOffsetDecoration extends RecyclerView.ItemDecoration {
        private final int offset;

        public ItemOffsetDecoration(Context context, int dimenRes) {
            offset = context.getResources().getDimensionPixelSize(dimenRes);
        }

        public ColorPickerDialog picker() {
            return ColorPickerDialog.this;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            outRect.set(offset, offset, offset, offset);
        }
    }
}
