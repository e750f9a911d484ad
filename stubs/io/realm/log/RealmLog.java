// Stand-in for io.realm.log.RealmLog: warnings go to the Android log.
package io.realm.log;

import android.util.Log;

public final class RealmLog {
    public static void warn(String format, Object... args) {
        Log.w("REALM", String.format(format, args));
    }
}
