/*
 * Stand-in for the AppCompat library's AppCompatActivity: an Activity whose support action bar is
 * the platform's own, set from the given toolbar.
 */
package android.support.v7.app;

import android.app.Activity;
import android.support.v7.widget.Toolbar;

public class AppCompatActivity extends Activity {
    public void setSupportActionBar(Toolbar toolbar) {
        setActionBar(toolbar);
    }
}
