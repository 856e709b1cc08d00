/*
 * Base activity that exposes its ActivityResultRegistry and a counter, starting at 0, for handing
 * out request codes.
 */
package unnamed;

import androidx.activity.result.ActivityResultRegistry;
import androidx.appcompat.app.AppCompatActivity;

import java.util.concurrent.atomic.AtomicInteger;

public abstract class BaseActivity extends AppCompatActivity {
    public final ActivityResultRegistry resultRegistry = getActivityResultRegistry();
    public final AtomicInteger nextRequestCode = new AtomicInteger();
}
