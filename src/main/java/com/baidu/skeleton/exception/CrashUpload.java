/*
 * Sends crash reports and plain requests over HttpURLConnection. postCrashAnrFile streams one file
 * as a multipart form upload and reports success only when the server's first reply line is "0".
 * post sends an optional UTF-8 body and returns the HTTP status. Both methods catch every
 * exception and close their streams in finally blocks, so callers get false or 0 instead of an
 * exception.
 */
package com.baidu.skeleton.exception;

import java.io.BufferedReader;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 
 * 上报崩溃log
 * 
 */
public class CrashUpload {
    public static final String TAG = "CrashUpload";

    private static final String SERVER_SECURITY_PORT = "monitor.example";
    private static final String SERVER_CRASH_PORT = "reports.example";
    private static final String SERVER_DATA_PORT = "api.example";

    /**
     * Hosts gain a plain http scheme prefix at class load; HOST_DATA also appends a fixed /android
     * path segment.
     */
    public final static String HOST_CRASH = "http://" + SERVER_CRASH_PORT;
    public final static String HOST_DATA = "http://" + SERVER_DATA_PORT + "/android";

    /**
     * Crash
     */
    public static final String CRASH_ANR_REPORT = "/uploadCrashAnr.act";

    public static final boolean DBG = true;

    /**
     * Both timeouts are in milliseconds and are applied only by post.
     */
    private static final int CONNECT_TIME_OUT = 6000;
    private static final int READ_TIME_OUT = 6000;

    /**
     * 
     * 上传crash log
     * @param post_url
     * @param post_file
     * @return boolean
     */
    @SuppressWarnings("resource")
    public static boolean postCrashAnrFile(String post_url, File post_file) {
        final int bufferSize = 1024;

        FileInputStream fIn = null;
        DataOutputStream dos = null;
        DataInputStream isr = null;

        boolean ret = false;
        try {
            byte[] buff = new byte[bufferSize];
            String lineEnd = "\r\n";
            String twoHyphens = "--";
            // Every part delimiter is two hyphens plus this boundary, and the closing one adds two
            // more hyphens; the same value must appear in the Content-Type header.
            String boundary = "***mobo-security***";

            URL url = new URL(post_url);
            HttpURLConnection httpConn = (HttpURLConnection)url.openConnection();
            httpConn.setDoInput(true);// --it allow us to read from the connection
            httpConn.setDoOutput(true);// -- it allow to send request data
            httpConn.setUseCaches(false);
            httpConn.setRequestMethod("POST");
            httpConn.setRequestProperty("Connection", "Keep-Alive");
            httpConn.setRequestProperty("Content-Type", "multipart/form-data;boundary=" + boundary);

            dos = new DataOutputStream(httpConn.getOutputStream());

            // -- add data header
            dos.writeBytes(twoHyphens + boundary + lineEnd);
            // For a file crash.log the body becomes two hyphens plus boundary and CRLF, the
            // Content-Disposition line naming field crash_anr and filename crash.log, a blank CRLF
            // line, the raw bytes, CRLF, then the boundary wrapped in hyphens and CRLF.
            dos.writeBytes("Content-Disposition: form-data; name=\"crash_anr\"; filename=\"" + post_file.getName()
                    + "\"" + lineEnd);
            dos.writeBytes(lineEnd);
            dos.flush();

            fIn = new FileInputStream(post_file);
            int bytes = 0;
            // read returns -1 at end of file, which ends the loop; a 2500-byte file goes out in
            // chunks of 1024, 1024 and 452 bytes.
            while ((bytes = fIn.read(buff, 0, buff.length)) > 0) { // -- read file data to buffer
                // -- it space in chunk then transfer it to the server
                dos.write(buff, 0, bytes);// --写字节到这个数据输出流
            }

            dos.writeBytes(lineEnd);
            dos.writeBytes(twoHyphens + boundary + twoHyphens + lineEnd);
            dos.flush();

            // -- get result
            isr = new DataInputStream(httpConn.getInputStream());
            String line = isr.readLine();

            // Exact string comparison: a first line of 0 gives true, while 00, " 0", an empty line
            // or no line at all give false.
            if (line != null && line.compareTo("0") == 0) {
                ret = true;
            }

        } catch (Exception e) {
            ret = false;
        } finally {
            // Each stream closes in its own try, so one failing close cannot stop the others.
            try {
                if (fIn != null)
                    fIn.close();
            } catch (Exception e) {
            }

            try {
                if (dos != null)
                    dos.close();
            } catch (Exception e) {
            }

            try {
                if (isr != null)
                    isr.close();
            } catch (Exception e) {
            }
        }

        return ret;
    }

    /**
     * 
     * send post request
     * @param url
     * @param param
     * @return int
     */
    public static int post(String url, String param) {
        // Holds the HTTP status to return; it stays 0 if the URL is malformed, the connection
        // fails or any step before reading the status throws.
        PrintWriter out = null;
        BufferedReader in = null;
        OutputStream os = null;
        int code = 0;
        try {
            URL realUrl = new URL(url);
            // 打开和URL之间的连接
            HttpURLConnection conn = (HttpURLConnection)realUrl.openConnection();

            // 设置通用的请求属性
            conn.setRequestProperty("Accept-Charset", "UTF-8");
            conn.setRequestProperty("contentType", "UTF-8");
            conn.setReadTimeout(READ_TIME_OUT);
            conn.setConnectTimeout(CONNECT_TIME_OUT);
            // 发送POST请求必须设置如下两行
            // 获取URLConnection对象对应的输出流
            if (param != null) {
                conn.setRequestMethod("POST");
                conn.setDoOutput(true);
                conn.setDoInput(true);
                os = conn.getOutputStream();
                os.write(param.getBytes("UTF-8"));
                os.flush();
            } else {
                conn.setRequestMethod("GET");
            }
            // 定义BufferedReader输入流来读取URL的响应
            in = new BufferedReader(new InputStreamReader(conn.getInputStream()));
            // The status is read after the response stream is opened, so an exception from
            // getInputStream leaves code at 0.
            code = conn.getResponseCode();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // 使用finally块来关闭输出流、输入流
        finally {
            try {
                if (os != null) {
                    os.close();
                }
                if (out != null) {
                    out.close();
                }
                if (in != null) {
                    in.close();
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        return code;
    }
}
