// Stand-in for GreenDroid's GDActivity (obfuscated names as the project calls them):
// onCreate runs a() to prepare the content, then b() once it is in place.
package greendroid.app;

import android.app.Activity;
import android.os.Bundle;

public class GDActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        a();
        b();
    }

    protected void a() {
    }

    protected void b() {
    }

    /** Sets the content view. */
    public void a(int layoutId) {
        setContentView(layoutId);
    }
}
