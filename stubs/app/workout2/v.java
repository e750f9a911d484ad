// Stand-in for io.realm.Sort (keeps the files' name v).
package app.workout2;

public enum v {
    ASCENDING, DESCENDING
}
