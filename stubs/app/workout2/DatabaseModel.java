// Stand-in for io.realm.RealmModel (the files' `r`): marks a model class.
package app.workout2;

public interface DatabaseModel {
}
