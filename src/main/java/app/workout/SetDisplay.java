package app.workout;

import android.content.Context;

/**
 * Read-only view of a set for display: timing, title, color index, cues, exertion, order, and
 * Context-built text.
 */
public interface SetDisplay {
  int getDurationSeconds();

  String getTitle();

  int getColorIndex();

  String getCues();

  int getRpeNumber();

  int getSetNumber();

  String getLabel();

  String getDetailText(Context context);

  String getRpeLabel(Context context);

  String getSummary();
}
