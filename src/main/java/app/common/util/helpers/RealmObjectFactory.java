package app.common.util.helpers;

import app.workout2.DatabaseModel;

import io.realm.Realm;

import java.util.Collections;

/**
 * Small helpers the screens share: creating a database object and joining spoken texts.
 */
public final class RealmObjectFactory {

    /**
     * A new managed object of the model class, inside the realm's open transaction; with
     * acceptDefault the model's own defaults are written to the new row.
     */
    public static Object createObject(Realm realm, Class<? extends DatabaseModel> clazz, boolean acceptDefault) {
        return realm.createObjectInternal(clazz, acceptDefault, Collections.<String>emptyList());
    }

    /**
     * Joins two texts with the separator between them, e.g. "Sprint" + ", " + "Hard".
     */
    public static String join(String a, String separator, String b) {
        return a + separator + b;
    }
}
