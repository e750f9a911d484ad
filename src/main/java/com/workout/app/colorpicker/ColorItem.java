package com.workout.app.colorpicker;

/**
 * One palette entry: its colour and whether it is the set's current colour.
 */
public class ColorItem {
    public final int color;
    public boolean selected;

    public ColorItem(int color, boolean selected) {
        this.color = color;
        this.selected = selected;
    }
}
