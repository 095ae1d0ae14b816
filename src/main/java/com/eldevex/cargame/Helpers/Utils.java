/*
 * Reads and saves the background audio status as an int under "BackAudioStatus" in the "Pref"
 * preferences file; before the first save, the read gives 1.
 */
package com.eldevex.cargame.Helpers;

import android.content.ContextWrapper;

public class Utils {

    public static int GiveMeLastBackAudioStatus(ContextWrapper _ContextWrapper) {

        return Shared_Pref.Read_IntegerValue(_ContextWrapper, "Pref", "BackAudioStatus");
    }

    // -----------------------

    public static void Set_LastBackAudioStatus(ContextWrapper _ContextWrapper, int Status) {

        Shared_Pref.Write_IntegerValue(_ContextWrapper, "Pref", "BackAudioStatus", Status);

    }

}
