// Stand-in for cpdetector's ASCIIDetector (info.monitorenter.cpdetector.io): US-ASCII when no
// byte has the high bit set.
package info.monitorenter.cpdetector.io;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.Charset;

public class ASCIIDetector implements ICodepageDetector {
    private static final ASCIIDetector sInstance = new ASCIIDetector();

    public static ASCIIDetector getInstance() {
        return sInstance;
    }

    @Override
    public Charset detectCodepage(InputStream in, int length) throws IOException {
        for (int b; (b = in.read()) >= 0; ) {
            if (b >= 0x80) {
                return null;
            }
        }
        return Charset.forName("US-ASCII");
    }
}
