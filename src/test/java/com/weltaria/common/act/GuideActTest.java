/*
 * Robolectric tests of the guide screen. The first drives a real GuideAct across its three pages
 * with synthetic swipes, then checks the page dots, the start button and that start opens GameAct.
 * The second uses a subclass that swaps in the system resources while b() runs, and expects the
 * guide to open GameAct at once. nextActivity resolves the started intent through the package
 * manager, so the check holds for explicit and implicit intents alike.
 */
package com.weltaria.common.act;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.res.Resources;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.weltaria.common.R;
import com.weltaria.stayinline.GameAct;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GuideActTest {

    @Test
    public void swipeToLastPageAndStartOpensGame() {
        GuideAct guide = Robolectric.setupActivity(GuideAct.class);
        ViewGroup dots = guide.findViewById(R.id.page_indicator_other);
        // On the first page there are three indicator dots with the first one selected, the back
        // image has a drawable, and the start button is gone.
        assertEquals(3, dots.getChildCount());
        assertTrue(dots.getChildAt(0).isSelected());
        assertNotNull(((ImageView) guide.findViewById(R.id.img_guide_back)).getDrawable());
        assertEquals(View.GONE, guide.findViewById(R.id.btn_start).getVisibility());

        // Two left swipes move from page 0 to page 2, the last of the three.
        swipeLeft(guide.findViewById(R.id.paged_view));
        swipeLeft(guide.findViewById(R.id.paged_view));
        assertTrue(dots.getChildAt(2).isSelected());
        View start = guide.findViewById(R.id.btn_start);
        assertEquals(View.VISIBLE, start.getVisibility());

        // Back on the last page must not finish the guide; only the start button leaves it.
        guide.onBackPressed();
        assertFalse(guide.isFinishing());
        start.performClick();
        assertEquals(GameAct.class.getName(), nextActivity(guide));
        assertTrue(guide.isFinishing());
    }

    @Test
    public void noGuideImagesGoesStraightToGame() {
        GuideAct guide = Robolectric.setupActivity(GuideWithoutImages.class);
        assertEquals(GameAct.class.getName(), nextActivity(guide));
        assertTrue(guide.isFinishing());
    }

    /** Lists the guide images from resources that have no guide/ assets folder. */
    public static class GuideWithoutImages extends GuideAct {
        private boolean loadingImages;

        @Override
        protected void b() {
            // The flag is true only while super.b() runs, so every other resource lookup, layouts
            // included, still uses the app's own resources.
            loadingImages = true;
            super.b();
            loadingImages = false;
        }

        @Override
        public Resources getResources() {
            return loadingImages ? Resources.getSystem() : super.getResources();
        }
    }

    private static void swipeLeft(View view) {
        // A down at x=400 and an up at x=50, 50 ms later on the same row, make a 350-pixel
        // leftward move, which the test expects to advance one page.
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 400, 100, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_UP, 50, 100, 0));
    }

    private static String nextActivity(Activity activity) {
        // Returns the name of the activity class that the started intent resolves to, not the
        // intent's own component.
        return activity.getPackageManager()
                .resolveActivity(shadowOf(activity).getNextStartedActivity(), 0).activityInfo.name;
    }
}
