/*
 * Holds one parameter value as an int, float or String; each constructor first sets the three
 * fields to -1, -1 and an empty string, then overwrites only the field matching its argument type.
 */
package com.baidu.speech.easr;

public class EASRParamObject {
    public int intValue;
    public float floatValue;
    public String stringValue;

    public EASRParamObject(int value) {
        intValue = -1;
        floatValue = -1;
        stringValue = "";
        intValue = value;
    }

    public EASRParamObject(float value) {
        intValue = -1;
        floatValue = -1;
        stringValue = "";
        floatValue = value;
    }

    public EASRParamObject(String value) {
        intValue = -1;
        floatValue = -1;
        stringValue = "";
        stringValue = value;
    }
}
