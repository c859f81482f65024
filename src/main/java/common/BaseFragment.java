/*
 * Fragment base whose getMyActivity returns the host activity, or null while detached.
 */
package common;

import android.app.Activity;
import android.app.Fragment;

public class BaseFragment extends Fragment {

    public Activity getMyActivity() {
        return getActivity();
    }
}
