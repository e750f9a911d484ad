package app.workout2;

/**
 * Field accessors of a Workout row (id, name, notes, archived), overridden by WorkoutProxy
 * against the stored columns.
 */
public interface WorkoutAccessor {
    long realmGet$id();

    void realmSet$id(long id);

    String realmGet$name();

    void realmSet$name(String name);

    String realmGet$notes();

    void realmSet$notes(String notes);

    boolean realmGet$archived();

    void realmSet$archived(boolean archived);
}
