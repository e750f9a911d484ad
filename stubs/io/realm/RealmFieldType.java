// Stand-in for io.realm.RealmFieldType: the column types the models use.
package io.realm;

public enum RealmFieldType {
    INTEGER, BOOLEAN, STRING, DATE, OBJECT;

    public int getNativeValue() {
        return ordinal();
    }
}
