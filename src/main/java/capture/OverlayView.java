/*
 * A view filled with a fixed ARGB background colour, shown or hidden through a wrapper.
 */
package capture;

import android.content.Context;
import android.view.View;

public class OverlayView extends View {
    public OverlayView(Context context) {
        super(context);
        setBackgroundColor(0x4000C853);
    }

    public void setOverlayVisibility(int visibility) {
        setVisibility(visibility);
    }
}
