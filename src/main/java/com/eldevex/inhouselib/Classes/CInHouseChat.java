/*
 * Plain holder for one chat message, where _From picks its row layout.
 */
package com.eldevex.inhouselib.Classes;

public class CInHouseChat {
    public int _ChatId;
    public String _Data;
    public String _Date;
    public int _Type;
    public int _From;
}
