// Stand-in for cpdetector's ICodepageDetector (info.monitorenter.cpdetector.io): one way of
// telling a text's encoding.
package info.monitorenter.cpdetector.io;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.Charset;

public interface ICodepageDetector {
    /**
     * @return the charset found in the first length bytes, null when this detector can't tell
     */
    Charset detectCodepage(InputStream in, int length) throws IOException;
}
