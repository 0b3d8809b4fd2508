// Stands in for the app's backend: one business area of the replacement server registers its endpoints here.
package stubserver;

/** One business area of the server; list it in StubServer.AREAS. */
public interface Area {
    void register(StubServer s);
}
