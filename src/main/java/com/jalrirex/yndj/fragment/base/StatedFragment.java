package com.jalrirex.yndj.fragment.base;

import android.os.Bundle;
import android.support.v4.app.Fragment;

/**
 * Stores a state Bundle inside the Bundle returned by getArguments(). Subclasses write it in fillStateBundle
 * and read it in onRestoreState.
 */
public class StatedFragment extends Fragment {
    Bundle savedState;

    private void saveState() {
        // A new bundle is built only while getView() is non-null. Otherwise the last one built is
        // written again.
        if (getView() != null) {
            savedState = buildStateBundle();
        }
        if (savedState != null) {
            // The long, specific key keeps this entry from clashing with other keys in the same
            // Bundle.
            getArguments().putBundle("internalSavedViewState8954201239547", savedState);
        }
    }

    private boolean tryRestoreState() {
        savedState = getArguments().getBundle("internalSavedViewState8954201239547");
        if (savedState != null) {
            restoreState();
            return true;
        }
        return false;
    }

    private void restoreState() {
        if (savedState != null) {
            onRestoreState(savedState);
        }
    }

    protected void onRestoreState(Bundle savedInstanceState) {
    }

    protected void onNoSavedState() {
    }

    private Bundle buildStateBundle() {
        Bundle b = new Bundle();
        fillStateBundle(b);
        return b;
    }

    protected void fillStateBundle(Bundle state) {
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // onNoSavedState runs only when nothing is stored under the key.
        if (!tryRestoreState()) {
            onNoSavedState();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        saveState();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Saving here as well as in onSaveInstanceState(...) keeps state current on either path.
        saveState();
    }
}
