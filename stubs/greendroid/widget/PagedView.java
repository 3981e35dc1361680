// Stand-in for GreenDroid's PagedView (obfuscated names as the project calls them): shows its
// adapter's pages one at a time; a horizontal swipe moves to the next or the previous page.
package greendroid.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

public class PagedView extends FrameLayout {

    public interface OnPagedViewChangeListener {
        /** The page changed. */
        void a(int page);

        void onStartTracking();

        void onStopTracking();
    }

    private PagedAdapter adapter;
    private OnPagedViewChangeListener listener;
    private int page;
    private float downX;

    public PagedView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void a(OnPagedViewChangeListener listener) {
        this.listener = listener;
    }

    /** Shows the adapter's first page. */
    public void a(PagedAdapter adapter) {
        this.adapter = adapter;
        show(0);
    }

    /** The current page. */
    public int a() {
        return page;
    }

    private void show(int newPage) {
        page = newPage;
        removeAllViews();
        if (page < adapter.getCount()) {
            addView(adapter.getView(page, null, this));
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        super.dispatchTouchEvent(event);
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downX = event.getX();
            listener.onStartTracking();
        } else if (event.getActionMasked() == MotionEvent.ACTION_UP
                || event.getActionMasked() == MotionEvent.ACTION_CANCEL) {
            float dx = event.getX() - downX;
            int slop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
            int step = dx < -slop ? 1 : dx > slop ? -1 : 0;
            if (step != 0 && page + step >= 0 && page + step < adapter.getCount()) {
                show(page + step);
                listener.a(page);
            }
            listener.onStopTracking();
        }
        return true;
    }
}
