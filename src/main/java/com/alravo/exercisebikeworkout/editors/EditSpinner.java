package com.alravo.exercisebikeworkout.editors;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.appcompat.widget.AppCompatAutoCompleteTextView;

/**
 * Free text with a drop-down list of suggestions: a click shows the whole list, picking an entry
 * puts its text in the field and calls the item click listener.
 */
public class EditSpinner extends AppCompatAutoCompleteTextView {

    public EditSpinner(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDropDown();
            }
        });
    }

    /**
     * The list is never filtered by the typed text, so it always offers every entry.
     */
    @Override
    public boolean enoughToFilter() {
        return false;
    }

    /**
     * Puts the text of the list entry at position in the field.
     */
    @Override
    public void setSelection(int position) {
        setText(getAdapter().getItem(position).toString());
    }
}
