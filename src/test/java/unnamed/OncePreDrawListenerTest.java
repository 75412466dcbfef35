/*
 * Tests OncePreDrawListener.register on a plain view inside a FrameLayout that is set as the
 * activity's content. The action runs once, at the first pre-draw after registration. It never
 * runs once the view is detached, and a null view is refused with IllegalArgumentException.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;

import com.isekaiworks.mercado_pago_pdv.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.atomic.AtomicInteger;

@RunWith(RobolectricTestRunner.class)
public class OncePreDrawListenerTest {

    final MainActivity activity = Robolectric.setupActivity(MainActivity.class);
    final FrameLayout parent = new FrameLayout(activity);
    final View view = new View(activity);
    final AtomicInteger runs = new AtomicInteger();

    @Test
    public void runsOnceAtTheNextPreDraw() {
        attach();
        OncePreDrawListener.register(view, runs::incrementAndGet);
        assertEquals(0, runs.get());
        view.getViewTreeObserver().dispatchOnPreDraw();
        // A second dispatch must not run the action again, so the count stays at 1.
        view.getViewTreeObserver().dispatchOnPreDraw();
        assertEquals(1, runs.get());
    }

    @Test
    public void aDetachedViewNeverRunsItAndANullViewFails() {
        attach();
        OncePreDrawListener.register(view, runs::incrementAndGet);
        parent.removeView(view);
        // Dispatched on the parent, which is still attached, because the removed view's own
        // observer no longer belongs to the window.
        parent.getViewTreeObserver().dispatchOnPreDraw();
        assertEquals(0, runs.get());

        IllegalArgumentException failure = assertThrows(IllegalArgumentException.class,
                () -> OncePreDrawListener.register(null, runs::incrementAndGet));
        assertEquals("view == null", failure.getMessage());
    }

    void attach() {
        parent.addView(view);
        activity.setContentView(parent);
        // Runs the main looper's pending work so the window attaches the view before the assert.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(view.isAttachedToWindow());
    }
}
