// Stand-in for the hollowsoft sliding drawer library (not served by a registry): a plain layout.
package hollowsoft.slidingdrawer;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * Stand-in for the hollowsoft sliding drawer library (not served by a registry): a plain vertical
 * layout that shows its children. The video details popup only names the type.
 */
public class SlidingDrawer extends LinearLayout {
	public SlidingDrawer(Context context) {
		this(context, null);
	}

	public SlidingDrawer(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
	}
}
