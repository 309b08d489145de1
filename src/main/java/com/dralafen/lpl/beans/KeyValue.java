package com.dralafen.lpl.beans;

/**
 * One label and value pair, such as a player's name and points or a career figure.
 */
public class KeyValue {
    String sKey;
    String sValue;

    public String getsKey() {
        return sKey;
    }

    public void setsKey(String sKey) {
        this.sKey = sKey;
    }

    public String getsValue() {
        return sValue;
    }

    public void setsValue(String sValue) {
        this.sValue = sValue;
    }
}
