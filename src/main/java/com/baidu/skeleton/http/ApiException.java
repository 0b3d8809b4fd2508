/*
 * Defines the app's error types. ApiException carries a numeric code plus a display message, and
 * ResultException is an IOException holding a server error code that can be wrapped into an
 * ApiException. ResponseException marks an unusable HTTP response. A SAX ErrorHandler that only
 * logs is exposed as a shared constant.
 */
package com.baidu.skeleton.http;

import com.baidu.skeleton.utils.L;

import java.io.IOException;

import org.xml.sax.ErrorHandler;
import org.xml.sax.SAXException;
import org.xml.sax.SAXParseException;

public class ApiException extends Exception {

    public static final RetrofitErrorHandler ERROR_HANDLER = new RetrofitErrorHandler();

    /*未知错误*/
    public static final int UNKNOWN = 1002;

    /*解析错误*/
    public static final int PARSE_ERROR = 1001;
    public static final int API_ERROR   = 1000;

    /**
     * Extends IOException and logs its message as soon as it is constructed.
     */
    public static class ResultException extends IOException {
        private int errCode = 0;

        public ResultException(int errCode, String errorMessage) {
            super(errorMessage);
            this.errCode = errCode;
            L.e("ResultException", "ResultException:" + errorMessage);
        }

        public int getErrCode() { return errCode; }
    }

    private int    code;
    private String displayMessage;

    /**
     * Leaves displayMessage null; callers set it with setDisplayMessage when text should be shown.
     */
    public ApiException(Throwable throwable, int code) {
        super(throwable);
        this.code = code;
    }

    public ApiException(int code, String message) {
        this.code = code;
        this.displayMessage = message;
    }

    /**
     * Copies the server code and message from the wrapped ResultException, so getCode and
     * getDisplayMessage mirror it.
     */
    public ApiException(ResultException throwable) {
        super(throwable);
        this.code = throwable.getErrCode();
        this.displayMessage = throwable.getMessage();
    }

    public int getCode() {
        return code;
    }

    public String getDisplayMessage() {
        return displayMessage;
    }

    /**
     * Appends the code to the given text, e.g. msg "Timeout" with code 1002 gives
     * "Timeout(code:1002)".
     */
    public void setDisplayMessage(String msg){
        displayMessage = msg+"(code:"+code+")";
    }


    /**
     * Logs warnings, errors and fatal errors the same way and never rethrows them.
     */
    private static class RetrofitErrorHandler implements ErrorHandler {

        @Override
        public void warning(SAXParseException exception) throws SAXException {
            L.e("SAXParseException", "SAXParseException:" + exception);
        }

        @Override
        public void error(SAXParseException exception) throws SAXException {
            L.e("SAXParseException", "SAXParseException:" + exception);
        }

        @Override
        public void fatalError(SAXParseException exception) throws SAXException {
            L.e("SAXParseException", "SAXParseException:" + exception);
        }
    }

    public static class ResponseException extends Exception {

        public ResponseException() {
            super();
        }

        public ResponseException(String url) {
            super("ResponseException : " + url);
        }
    }
}
