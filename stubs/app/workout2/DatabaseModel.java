// Stand-in for io.realm.RealmModel: marks a model class.
package app.workout2;

public interface DatabaseModel {
}
