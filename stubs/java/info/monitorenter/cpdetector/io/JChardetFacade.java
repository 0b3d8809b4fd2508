// Stand-in for cpdetector's JChardetFacade (info.monitorenter.cpdetector.io): hands on to the
// served juniversalchardet (org.mozilla.universalchardet).
package info.monitorenter.cpdetector.io;

import org.mozilla.universalchardet.UniversalDetector;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.Charset;

public class JChardetFacade implements ICodepageDetector {
    private static final JChardetFacade sInstance = new JChardetFacade();

    public static JChardetFacade getInstance() {
        return sInstance;
    }

    @Override
    public Charset detectCodepage(InputStream in, int length) throws IOException {
        // juniversalchardet makes the guess here, so results can differ from cpdetector's facade,
        // which wraps the jchardet library.
        UniversalDetector detector = new UniversalDetector(null);
        byte[] buffer = new byte[4096];
        for (int n; !detector.isDone() && (n = in.read(buffer)) > 0; ) {
            detector.handleData(buffer, 0, n);
        }
        detector.dataEnd();
        String name = detector.getDetectedCharset();
        return name != null && Charset.isSupported(name) ? Charset.forName(name) : null;
    }
}
