/*
 * Declares a fragment type that adds nothing to Fragment.
 */
package capture;

import androidx.fragment.app.Fragment;

public class LivenessFragment extends Fragment {
}
