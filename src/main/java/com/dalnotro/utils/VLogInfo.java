package com.dalnotro.utils;

/**
 * Plain holder for one log entry's level, tag and message.
 */
public class VLogInfo {

    public String mLevel;
    public String mTag;
    public String mMessage;
}
