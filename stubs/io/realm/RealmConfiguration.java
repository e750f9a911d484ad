// Stand-in for io.realm.RealmConfiguration: where a realm lives (the default is "default.realm" in
// the files dir of the context given to Realm.init) and the app's model mediator.
package io.realm;

import app.workout2.DefaultRealmModuleMediator;

import java.io.File;

public class RealmConfiguration {
    public final String path;
    public final DefaultRealmModuleMediator mediator = new DefaultRealmModuleMediator();

    RealmConfiguration(String path) {
        this.path = path;
    }

    public static class Builder {
        public RealmConfiguration build() {
            if (Realm.applicationContext == null) {
                throw new IllegalStateException("Call `Realm.init(Context)` before creating a RealmConfiguration");
            }
            return new RealmConfiguration(new File(Realm.applicationContext.getFilesDir(), "default.realm").getPath());
        }
    }
}
