// Stand-in for the Android support library's AppCompatActivity (appcompat-v7 is served, but the
// android.arch.lifecycle artifacts it needs are not). The platform Activity and action bar do the work.
package android.support.v7.app;

import android.app.ActionBar;
import android.app.Activity;
import android.view.MenuItem;

public class AppCompatActivity extends Activity {

    public ActionBar getSupportActionBar() {
        // Gives the platform action bar, not the support library's ActionBar type.
        return getActionBar();
    }

    /** Called when the action bar's Up button is pressed. */
    public boolean onSupportNavigateUp() {
        return onNavigateUp();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            return onSupportNavigateUp();
        }
        return super.onOptionsItemSelected(item);
    }
}
