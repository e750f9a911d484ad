package app.workout2;

import java.util.Date;

/**
 * Field accessors of a SessionRecord row (count, date, duration), overridden by SessionRecordProxy
 * against the stored columns.
 */
public interface j {
    int A();

    void k(int count);

    Date u();

    void F(Date date);

    long b();

    void j(long duration);
}
