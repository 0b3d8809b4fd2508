/*
 * Sender that writes every packet it receives into a WAV file at a fixed path, using a
 * WavFileWriter. The file is opened by start, written to by onData and closed by stop, and the
 * calls must come in that order.
 */
package com.baidu.eduai.audio.record.stream.sender.local;

import com.baidu.eduai.audio.record.stream.sender.Sender;
import com.baidu.eduai.audio.record.stream.wav.WavFileWriter;

import java.io.IOException;

public class WavLocalSender implements Sender{
    private WavFileWriter mWriter ;
    private String mFilePath;

    public WavLocalSender(String filePath) {
        mWriter = new WavFileWriter();
        mFilePath = filePath;
    }

    @Override
    public void start() {
        try {
            // The format arguments 8000, 1 and 16 are fixed here. An IOException is printed, not
            // rethrown.
            mWriter.openFile(mFilePath, 8000, 1, 16);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onData(byte[] data, int type) {
        // The packet type is ignored, and the whole array is appended as raw data.
        mWriter.writeData(data, 0, data.length);
    }

    @Override
    public void stop() {
        try {
            mWriter.closeFile();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
