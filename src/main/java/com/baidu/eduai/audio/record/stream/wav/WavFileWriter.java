/*
 * Owns one RandomAccessFile at a time and counts the PCM bytes written in mDataSize, which
 * closeFile needs to patch the header. Calls go openFile, then any number of writeData, then
 * closeFile. putShort and putInt write all header integers little-endian.
 */
package com.baidu.eduai.audio.record.stream.wav;

import java.io.IOException;
import java.io.RandomAccessFile;

/**
 * Writes PCM into a WAV file: a 44-byte header with zero sizes on open, the data appended, and
 * the RIFF and data sizes patched into the header on close.
 */
public class WavFileWriter {
    private static final int HEADER_SIZE = 44;
    private RandomAccessFile mFile;
    private int mDataSize;

    public void openFile(String path, int sampleRate, int channels, int bits) throws IOException {
        closeFile();
        mFile = new RandomAccessFile(path, "rw");
        // Truncates any older, longer file at this path so no stale bytes remain after the new
        // data.
        mFile.setLength(0);
        mDataSize = 0;
        // Mono 16-bit gives a block align of 1 * 16 / 8 = 2 bytes per frame. At 8000 Hz that makes
        // a byte rate of 16000, written at offset 28.
        int blockAlign = channels * bits / 8;
        byte[] h = new byte[HEADER_SIZE];
        put(h, 0, "RIFF");
        put(h, 8, "WAVE");
        put(h, 12, "fmt ");
        // In the WAV format, 16 at offset 16 is the fmt chunk length and 1 at offset 20 marks PCM.
        putInt(h, 16, 16);
        putShort(h, 20, 1);
        putShort(h, 22, channels);
        putInt(h, 24, sampleRate);
        putInt(h, 28, sampleRate * blockAlign);
        putShort(h, 32, blockAlign);
        putShort(h, 34, bits);
        put(h, 36, "data");
        mFile.write(h);
    }

    /**
     * Returns false when no file is open or the write fails.
     */
    public boolean writeData(byte[] buffer, int offset, int count) {
        if (mFile == null) {
            return false;
        }
        try {
            mFile.write(buffer, offset, count);
            mDataSize += count;
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Does nothing when no file is open, so a second close is harmless.
     */
    public void closeFile() throws IOException {
        if (mFile == null) {
            return;
        }
        try {
            byte[] size = new byte[4];
            // The RIFF size is the file length minus 8. With 16000 data bytes, 36 + 16000 = 16036
            // goes to offset 4 and 16000 goes to offset 40.
            putInt(size, 0, HEADER_SIZE - 8 + mDataSize);
            mFile.seek(4);
            mFile.write(size);
            putInt(size, 0, mDataSize);
            mFile.seek(40);
            mFile.write(size);
        } finally {
            // The file is closed and cleared even when patching the header fails.
            mFile.close();
            mFile = null;
        }
    }

    private static void put(byte[] h, int at, String s) {
        for (int i = 0; i < 4; i++) {
            h[at + i] = (byte) s.charAt(i);
        }
    }

    /**
     * 8000 becomes the bytes 0x40, 0x1F, 0x00, 0x00: the low 16 bits first, then the high 16 bits.
     */
    private static void putInt(byte[] h, int at, int v) {
        putShort(h, at, v);
        putShort(h, at + 2, v >> 16);
    }

    private static void putShort(byte[] h, int at, int v) {
        h[at] = (byte) v;
        h[at + 1] = (byte) (v >> 8);
    }
}
