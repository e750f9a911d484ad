// Stand-in for io.realm.DynamicRealmObject: a schema-less object, which this
// stand-in never creates.
package io.realm;

import app.workout2.DatabaseObject;

public final class DynamicRealmObject extends DatabaseObject {
}
