// Stand-in for cpdetector's UnicodeDetector (info.monitorenter.cpdetector.io): tells UTF-8 and
// UTF-16 by their byte order mark.
package info.monitorenter.cpdetector.io;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.Charset;

public class UnicodeDetector implements ICodepageDetector {
    private static final UnicodeDetector sInstance = new UnicodeDetector();

    public static UnicodeDetector getInstance() {
        return sInstance;
    }

    @Override
    public Charset detectCodepage(InputStream in, int length) throws IOException {
        int b0 = in.read();
        int b1 = in.read();
        if (b0 == 0xFE && b1 == 0xFF) {
            return Charset.forName("UTF-16BE");
        }
        if (b0 == 0xFF && b1 == 0xFE) {
            return Charset.forName("UTF-16LE");
        }
        return b0 == 0xEF && b1 == 0xBB && in.read() == 0xBF ? Charset.forName("UTF-8") : null;
    }
}
