// Stand-in for io.realm.internal.RealmObjectProxy: a managed model object.
package app.workout2.proxy;

import app.workout2.DatabaseModel;
import app.workout2.RealmProxyState;

public interface ObjectProxy {
    RealmProxyState getProxyState();

    /** A detached copy and the shallowest depth it was copied at. */
    class CacheData<E extends DatabaseModel> {
        public int minDepth;
        public final E object;

        public CacheData(int minDepth, E object) {
            this.minDepth = minDepth;
            this.object = object;
        }
    }
}
