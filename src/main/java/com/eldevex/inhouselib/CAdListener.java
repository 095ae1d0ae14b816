/*
 * Callback base class whose OnAdLoaded does nothing unless overridden.
 */
package com.eldevex.inhouselib;

public abstract class CAdListener {
    public void OnAdLoaded(){};
}
