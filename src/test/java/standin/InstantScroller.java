package standin;

import android.widget.Scroller;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;

/**
 * Tests only: a Scroller whose animation ends at once, at its final position. Under the paused
 * looper the clock stands while a view reposts its next scroll step (ultra-ptr's header scroll after
 * autoRefresh/refreshComplete), so a timed scroll would never end. Use with
 * {@code @Config(shadows = InstantScroller.class)}.
 */
@Implements(Scroller.class)
public class InstantScroller {
    @RealObject
    private Scroller real;
    private boolean atEnd;

    @Implementation
    protected boolean computeScrollOffset() {
        if (real.isFinished() || atEnd) {
            real.forceFinished(true);
            atEnd = false;
            return false;
        }
        real.abortAnimation();
        real.forceFinished(false);
        atEnd = true;
        return true;
    }
}
