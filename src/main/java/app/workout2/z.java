package app.workout2;

/**
 * Field accessors of a Workout row (id, name, notes, archived), overridden by RealmObjectCopier
 * against the stored columns.
 */
public interface z {
    long B();

    void h(long id);

    String f();

    void d(String name);

    String a();

    void c(String notes);

    boolean m();

    void z(boolean archived);
}
