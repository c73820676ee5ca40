/*
 * Names the activity's root content view as a container id.
 */
package res;

public class FragmentIds {
    public static final int container = android.R.id.content;
}
