/*
 * Empty Fragment base extended by the saved and the recent status list fragments.
 */
package app.status;

import androidx.fragment.app.Fragment;

public class BaseStatusFragment extends Fragment {
}
