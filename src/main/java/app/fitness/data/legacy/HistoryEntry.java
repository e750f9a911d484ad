package app.fitness.data.legacy;

import java.io.Serializable;
import java.util.Date;

/**
 * One session as the old history store kept it: its count, its date and the time spent in its
 * three parts. The store is the files dir's "history" file, read by HistoryReader.
 */
public class HistoryEntry implements Serializable {
    public int count;
    public Date date;
    public long firstDuration;
    public long secondDuration;
    public long thirdDuration;
}
