// Stand-in for the hollowsoft sliding drawer library (not served by a registry): a plain layout.
package hollowsoft.slidingdrawer;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

// A plain vertical layout that shows its children; the video details popup only names the type.
public class SlidingDrawer extends LinearLayout {
	public SlidingDrawer(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
	}
}
