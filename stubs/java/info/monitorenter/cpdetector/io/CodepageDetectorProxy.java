// Stand-in for cpdetector's CodepageDetectorProxy (info.monitorenter.cpdetector.io): asks the
// added detectors in turn and answers with the first charset one finds.
package info.monitorenter.cpdetector.io;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.Charset;
import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.Set;

public class CodepageDetectorProxy {
    private static final CodepageDetectorProxy sInstance = new CodepageDetectorProxy();
    private final Set<ICodepageDetector> mDetectors = new LinkedHashSet<>();

    public static CodepageDetectorProxy getInstance() {
        return sInstance;
    }

    public synchronized boolean add(ICodepageDetector detector) {
        return mDetectors.add(detector);
    }

    public synchronized Charset detectCodepage(InputStream in, int length) throws IOException {
        // Consumes up to length bytes of any stream, whereas cpdetector's proxy requires a
        // markable stream and resets it between detectors.
        byte[] buffer = new byte[length];
        int read = 0;
        for (int n; read < length && (n = in.read(buffer, read, length - read)) > 0; ) {
            read += n;
        }
        buffer = Arrays.copyOf(buffer, read);
        for (ICodepageDetector detector : mDetectors) {
            Charset charset = detector.detectCodepage(new ByteArrayInputStream(buffer), read);
            if (charset != null) {
                return charset;
            }
        }
        return null;
    }
}
