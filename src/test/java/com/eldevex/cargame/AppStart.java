package com.eldevex.cargame;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * The app's start in its host here: launches the launcher activity from the manifest and writes
 * what its window shows to target/screens/MainActivity.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {
    @Test
    public void Start() throws Exception {
        // Launch follows the manifest's launcher entry, so a wrong or missing entry fails here.
        Host.SaveScreen(Host.Launch().get(), "MainActivity");
    }
}
