// Stand-in for the annotation IOC framework com.android.pc (BaseFragment), written from its callers.
package com.android.pc.base;

import android.support.v4.app.Fragment;

/**
 * A Fragment base; its callers use only Fragment.instantiate(Context, String className).
 */
public class BaseFragment extends Fragment {
}
