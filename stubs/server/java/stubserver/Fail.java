// Stands in for the app's backend: an error reply ({error, errmsg} or the reader's {status:{code, msg}}).
package stubserver;

/** Thrown by a handler to answer with an error code instead of data. */
public class Fail extends RuntimeException {
    public final int code;

    public Fail(int code, String msg) {
        super(msg);
        this.code = code;
    }
}
