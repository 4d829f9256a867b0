/*
 * The attached activity is kept in a public field for subclasses, and isActive is their shared
 * guard before touching views.
 */
package app.server.base;

import android.app.Activity;
import android.content.Context;

import androidx.fragment.app.Fragment;

/**
 * The home screens' fragment base: the activity it is attached to, and whether its views may be
 * touched.
 */
public abstract class BaseFragment extends Fragment {
    public Activity hostActivity;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // hostActivity stays null when the context is not an Activity, and it is not cleared on
        // detach.
        if (context instanceof Activity) {
            hostActivity = (Activity) context;
        }
    }

    public boolean isActive() {
        // getView is non-null only between the view's creation and its destruction, so this is
        // false both before the layout exists and after it is torn down.
        return isAdded() && getActivity() != null && !getActivity().isFinishing() && getView() != null;
    }
}
