// Stands in for the app's backend: endpoints every business uses (favourites, push channel, update check, trace).
package stubserver;

public class Common implements Area {

    @Override
    public void register(StubServer s) {
    }
}
