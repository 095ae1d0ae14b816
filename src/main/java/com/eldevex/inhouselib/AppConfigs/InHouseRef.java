/*
 * Holds shared key strings, and two of them name the message extras put on notification intents.
 */
package com.eldevex.inhouselib.AppConfigs;

public class InHouseRef {
    public static String TOKEN = "_Token";
    public static String UDC = "_UDC";
    public static String MESSAGE_PARAM = "_MESSAGE_PARAM";
    public static String MESSAGE_TYPE = "_MESSAGE_TYPE";
}
