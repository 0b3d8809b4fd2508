/*
 * Gson adapter that writes dates as "yyyy-MM-dd HH:mm:ss" text and reads them back, mapping JSON
 * null in both directions. Reading turns unparseable text into null instead of throwing. toDate
 * and fromDate are protected hooks a subclass can override, and one SimpleDateFormat is created
 * lazily per adapter.
 */
package com.baidu.skeleton.http.adapter;

import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class DateJsonAdapter extends TypeAdapter<Date> {

    public static final String DATETIME = "yyyy-MM-dd HH:mm:ss";

    private DateFormat mDatetimeFormat;

    @Override
    public void write(JsonWriter out, Date value) throws IOException {
        if (value == null) {
            out.nullValue();
        } else {
            out.value(toDate(value));
        }
    }

    protected String toDate(Date value) {
        return toDateString(value);
    }

    @Override
    public Date read(JsonReader in) throws IOException {
        // JSON null must be consumed with nextNull, otherwise the reader stays positioned on it.
        if (in.peek() == JsonToken.NULL) {
            in.nextNull();
            return null;
        } else {
            return fromDate(in.nextString());
        }
    }

    protected Date fromDate(String value) {
        return stringFromDate(value, null);
    }

    public String toDateString(Date date) {
        if (date == null) {
            return null;
        }
        return getDateFormat().format(date);
    }

    /**
     * Returns defaultValue for null or unparseable text, e.g. "abc" gives defaultValue.
     */
    public Date stringFromDate(String value, Date defaultValue) {
        try {
            return fromDateOrThrow(value);
        } catch (ParseException e) {
            return defaultValue;
        }
    }

    public Date fromDateOrThrow(String value) throws ParseException {
        if (value == null) {
            throw new ParseException("date is null", -1);
        }
        return getDateFormat().parse(value);
    }

    public DateFormat getDateFormat() {
        // Created on first use and then reused; because SimpleDateFormat keeps parse state, calls
        // on one adapter must not overlap across threads.
        if (mDatetimeFormat == null) {
            mDatetimeFormat = new SimpleDateFormat(DATETIME);
        }
        return mDatetimeFormat;
    }

}
