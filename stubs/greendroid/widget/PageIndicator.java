// Stand-in for GreenDroid's PageIndicator (obfuscated names as the project calls them): a row of
// dots, the active one selected and drawn in another colour.
package greendroid.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

public class PageIndicator extends LinearLayout {

    private static final int ACTIVE = 0xFFFFFFFF;
    private static final int INACTIVE = 0xFF666666;

    public PageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Sets how many dots there are. */
    public void a(int count) {
        removeAllViews();
        int size = Math.round(8 * getResources().getDisplayMetrics().density);
        for (int i = 0; i < count; i++) {
            LayoutParams params = new LayoutParams(size, size);
            params.setMargins(size / 2, 0, size / 2, 0);
            addView(new View(getContext()), params);
        }
        b(0);
    }

    /** Makes the dot of this page the active one. */
    public void b(int page) {
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setSelected(i == page);
            getChildAt(i).setBackgroundColor(i == page ? ACTIVE : INACTIVE);
        }
    }
}
