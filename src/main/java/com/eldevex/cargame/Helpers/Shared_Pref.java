/*
 * Static helpers that save and load single int, long and string values in a named private
 * SharedPreferences file. Writes use commit, which stores the change before returning. Every
 * method catches any exception and ignores it, so a failed write does nothing and a failed read
 * returns the method's initial value.
 */
package com.eldevex.cargame.Helpers;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.SharedPreferences;

public  class Shared_Pref {

    public static void Write_IntegerValue(ContextWrapper _ContextWrapper ,String PREFS_NAME ,String Name ,int value ){
        try {

            SharedPreferences sharedPref = _ContextWrapper.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = sharedPref.edit();

            editor.putInt(Name    , value);

            editor.commit();}
        catch (Exception ex){}
    }

    /**
     * value is a boxed Long and putLong unboxes it, so a null value throws, and the catch swallows
     * that exception.
     */
    public static void Write_LongValue(ContextWrapper _ContextWrapper ,String PREFS_NAME ,String Name ,Long value ){
        try {

            SharedPreferences sharedPref = _ContextWrapper.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = sharedPref.edit();

            editor.putLong(Name    , value);

            editor.commit();}
        catch (Exception ex){}

    }

    /**
     * String values are keyed by the text of the string resource id, not by a name passed in.
     */
    public static void Write_StringValue(ContextWrapper _ContextWrapper ,String PREFS_NAME ,int id ,String value ){
        try {

            SharedPreferences sharedPref = _ContextWrapper.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = sharedPref.edit();

            editor.putString(_ContextWrapper.getString(id)    , value);

            editor.commit();
        }
        catch (Exception ex){}
    }

    public static int Read_IntegerValue(ContextWrapper _ContextWrapper ,String PREFS_NAME ,String Name ){
        int  _Return= 0;
        try {
            SharedPreferences sharedPref = _ContextWrapper.getSharedPreferences( PREFS_NAME , Context.MODE_PRIVATE);
            // Returns 1 when Name has never been saved, but 0 if the read threw.
            _Return = sharedPref.getInt(Name, 1);}
        catch (Exception ex){}

        return  (_Return);
    }

    public static Long Read_LongValue(ContextWrapper _ContextWrapper ,String PREFS_NAME ,String Name ){
        Long _Return= 0L;
        try {
            SharedPreferences sharedPref = _ContextWrapper.getSharedPreferences( PREFS_NAME , Context.MODE_PRIVATE);
            // A missing key and a failed read both give 0.
            _Return = sharedPref.getLong(Name, 0);}
        catch (Exception ex){}

        return  (_Return);
    }

    public static String Read_StringValue(ContextWrapper _ContextWrapper ,String PREFS_NAME ,int id ){
        String _Return="";

        try {
            SharedPreferences sharedPref = _ContextWrapper.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
            // Gives an empty string both for a missing key and for a failed read.
            _Return = sharedPref.getString(_ContextWrapper.getString(id), "");
        }
        catch (Exception ex){}
        return  (_Return);
    }


}
