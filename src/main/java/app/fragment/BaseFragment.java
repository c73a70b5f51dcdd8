package app.fragment;

import androidx.fragment.app.Fragment;

/**
 * Base of the store's tab fragments.
 */
public class BaseFragment extends Fragment {
}
