/*
 * Reads fixed-size byte windows from a text file at given byte offsets and decodes them with the
 * charset named at construction. SplitFile walks the file window by window to record where each
 * part starts, and readContent decodes one window into a filtered string. Both paths retry from up
 * to three bytes before the offset, then go through convert, which decodes, and readFile, which
 * fills the byte buffer. mFullDecoder keeps its state between calls until the end of input resets
 * it, while mPartialDecoder is reset at the start of every partial read. Both decoders replace
 * malformed or unmappable input instead of failing.
 */
package com.baidu.wenku.bdreader.readcontrol.txt.model;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.CharBuffer;
import java.nio.channels.FileChannel;
import java.nio.charset.Charset;
import java.nio.charset.CharsetDecoder;
import java.nio.charset.CoderResult;
import java.nio.charset.CodingErrorAction;

public class TxtContentModel {
    private static final String TAG = "TxtContentModel";

    private static final boolean DEBUG = false;

    public static final int STRING_BYTE_SIZE = 50 * 1024;

    private static final int TRY_MAX_DECODE_TIMES = 4;

    private String mFilePath;

    private String mEncoding = "";

    private int mFileLength;

    private CharsetDecoder mFullDecoder;

    private CharsetDecoder mPartialDecoder;

    /**
     * The file length is read once here and cast to int, so later appends to the file are not
     * seen. An unknown charset name is caught and leaves both decoders null, and convert then
     * reports failure.
     */
    public TxtContentModel(String fileName, String encoding) {
        mFilePath = fileName;
        mEncoding = encoding;
        File f = new File(fileName);
        mFileLength = (int) f.length();
        try {
            mFullDecoder = Charset.forName(mEncoding).newDecoder()
                    .onMalformedInput(CodingErrorAction.REPLACE).onUnmappableCharacter(CodingErrorAction.REPLACE);
            mPartialDecoder = Charset.forName(mEncoding).newDecoder()
                    .onMalformedInput(CodingErrorAction.REPLACE).onUnmappableCharacter(CodingErrorAction.REPLACE);
        } catch (IllegalArgumentException e) {
        }
    }

    /**
     * Entry i holds the byte offset where part i starts. Each step advances by the bytes the
     * decoder consumed, which can fall short of 51200 when a multi-byte character is cut at the
     * window end; the next part then starts at that character. For a 120000-byte single-byte file
     * and numOfFile 3, the offsets are 0, 51200 and 102400.
     */
    public int[] SplitFile(int numOfFile) {
        int[] pos = new int[numOfFile];
        int currentPos = 0;
        CharBuffer cb = CharBuffer.allocate(STRING_BYTE_SIZE);
        CharsetDecoder decoder = mFullDecoder;
        decoder.replaceWith("?");
        for (int i = 0; i < numOfFile; i++) {
            pos[i] = currentPos;
            int readByte = tryConvert(decoder, currentPos, STRING_BYTE_SIZE, cb);
            currentPos += readByte;
        }
        return pos;
    }

    public String readContent(int startOffset, boolean isPartial) {
        return readContent(startOffset, STRING_BYTE_SIZE, isPartial);
    }

    /**
     * isPartial selects the decoder that is reset first, so the read does not depend on earlier
     * decoding state. Exceptions from the read are turned into a null return.
     */
    public String readContent(int startOffset, int length, boolean isPartial) {
        CharsetDecoder decoder;
        if (isPartial) {
            decoder = mPartialDecoder;
            decoder.reset();
        } else {
            decoder = mFullDecoder;
        }
        decoder.replaceWith("?");
        try {
            return readConvertContent(decoder, startOffset, length);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Returns the number of bytes consumed, counted from the start position actually used, or -1
     * after four failed attempts. isEnd is set when the window would pass the end of the file. For
     * example, a 70000-byte file read at 51200 with size 51200 is marked as the end, and only
     * 18800 bytes are read.
     */
    private int tryConvert(CharsetDecoder decoder, int startOffset, int size, CharBuffer outChar) {
        int size2Read = mFileLength > size ? size : mFileLength;
        boolean isEnd = false;
        if (startOffset + size2Read > mFileLength) {
            isEnd = true;
        }

        // retry from up to three bytes earlier in case the offset splits a multi-byte character
        for (int i = 0; i < TRY_MAX_DECODE_TIMES; i++) {
            int fixStartPos = startOffset - i;
            fixStartPos = (fixStartPos < 0) ? 0 : fixStartPos;
            ByteBuffer in = ByteBuffer.allocate(size2Read);
            readFile(in, mFilePath, fixStartPos);
            boolean ok = convert(decoder, in, outChar, isEnd);
            if (ok) {
                ((Buffer) outChar).position(0);
                // The buffer position after decoding marks how far the decoder consumed the input.
                // With endOfInput false, an incomplete trailing sequence is left unconsumed.
                return in.position();
            } else {
                ((Buffer) outChar).clear();
                decoder.reset();
            }
        }
        return -1;
    }

    /**
     * Works like tryConvert, but returns the filtered text instead of a byte count.
     */
    private String readConvertContent(CharsetDecoder decoder, int startOffset, int size) {
        int size2Read = (mFileLength > size ? size : mFileLength);
        CharBuffer outChar = CharBuffer.allocate(size);
        boolean isEnd = false;
        if (startOffset + size2Read > mFileLength) {
            isEnd = true;
        }
        for (int i = 0; i < TRY_MAX_DECODE_TIMES; i++) {
            int fixStartPos = startOffset - i;
            fixStartPos = (fixStartPos < 0) ? 0 : fixStartPos;
            ByteBuffer in = ByteBuffer.allocate(size2Read);
            readFile(in, mFilePath, fixStartPos);
            boolean ok = convert(decoder, in, outChar, isEnd);
            if (ok) {
                ((Buffer) outChar).position(0);
                break;
            } else {
                ((Buffer) outChar).clear();
                decoder.reset();
            }
        }

        return filterCode(outChar, size);
    }

    /**
     * Scans from position 0 to the limit and drops characters below 0x20 except tab, CR and LF.
     * This also removes the zero characters left in unwritten parts of the buffer. The output
     * buffer has the same size as the input, so appending cannot overflow.
     */
    private String filterCode(CharBuffer inChars, int size) {
        CharBuffer outChars = CharBuffer.allocate(size);
        for (int j = 0; j < inChars.length(); j++) {
            char oneChar = inChars.get(j);
            String oneStr = String.valueOf(oneChar);
            // keep printable characters plus tab, CR and LF
            if (oneStr != null && !oneStr.isEmpty() && !oneStr.equals("")
                    && (oneChar >= 0x0020 || oneChar == 0x000009 || oneChar == 0x00000d || oneChar == 0x00000a)) {
                outChars.append(oneChar);
            }
        }
        ((Buffer) outChars).position(0);
        return outChars.toString().trim();
    }

    /**
     * The decoders use REPLACE, so bad bytes rarely produce an error result, and a full output
     * buffer (overflow) still counts as success. Failure therefore mostly comes from null
     * arguments or exceptions. The synchronized block keeps threads from sharing a decoder
     * mid-decode.
     */
    private boolean convert(CharsetDecoder decoder, ByteBuffer in, CharBuffer out, boolean endOfInput) {
        boolean success = true;
        if (decoder != null && in != null && out != null) {
            CoderResult result = null;
            try {
                synchronized (this) {
                    result = decoder.decode(in, out, endOfInput);
                }
            } catch (Exception e) {
                success = false;
            }

            if (result == null || result.isError()) {
                success = false;
            }

            // At end of input, flush emits any pending output. The reset in finally lets the same
            // decoder start a new decode on the next call.
            if (endOfInput) {
                try {
                    decoder.flush(out);
                } catch (Exception e) {
                } finally {
                    decoder.reset();
                }
            }
        } else {
            success = false;
        }
        return success;
    }

    /**
     * Returns the bytes read, or -1 when dst is null, the start lies at or past the file length,
     * or an IOException occurs. The channel shares the file's position, so the seek sets where the
     * read begins, and the flip limits the buffer to the bytes read.
     */
    private int readFile(ByteBuffer dst, String src, long startpos) {
        FileChannel in = null;
        RandomAccessFile raf = null;
        int read = -1;
        if (dst != null) {
            try {
                raf = new RandomAccessFile(src, "");
                in = raf.getChannel();
                if (mFileLength > startpos) {
                    raf.seek(startpos);
                    read = in.read(dst);
                    ((Buffer) dst).flip();
                }
            } catch (IOException e) {
            } finally {
                if (in != null) {
                    try {
                        in.close();
                    } catch (IOException e) {
                    }
                }
                if (raf != null) {
                    try {
                        raf.close();
                    } catch (IOException e) {
                    }
                }
            }
        }
        return read;
    }

}
