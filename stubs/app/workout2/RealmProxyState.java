// Stand-in for io.realm.ProxyState: what a managed proxy reads and writes through.
package app.workout2;

import app.workout2.proxy.ProxyRow;

import java.util.List;

public class RealmProxyState<E extends DatabaseModel> {
    public BaseDatabase realm;
    public ProxyRow row;
    public boolean acceptDefaultValue;
    public List<String> excludeFields;
    public boolean underConstruction = true;

    public RealmProxyState(Class<E> clazz, E model) {
    }

    public void setConstructionFinished() {
        underConstruction = false;
    }
}
