package melsaria.pk.com.melsaria.fragments;

import androidx.fragment.app.Fragment;

/**
 * Base of the fragments that MainActivity shows as tabs; each names its own tab.
 */
public abstract class ParentFragment extends Fragment {

    public abstract String getFragmentName();
}
