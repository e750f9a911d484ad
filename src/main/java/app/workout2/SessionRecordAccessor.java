package app.workout2;

import java.util.Date;

/**
 * Field accessors of a SessionRecord row (count, date, duration), overridden by SessionRecordProxy
 * against the stored columns.
 */
public interface SessionRecordAccessor {
    int realmGet$count();

    void realmSet$count(int count);

    Date realmGet$date();

    void realmSet$date(Date date);

    long realmGet$duration();

    void realmSet$duration(long duration);
}
