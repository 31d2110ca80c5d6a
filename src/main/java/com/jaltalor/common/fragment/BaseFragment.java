/*
 * Empty support-library Fragment subclass used as a common base type.
 */
package com.jaltalor.common.fragment;

import android.support.v4.app.Fragment;

public class BaseFragment extends Fragment {
}
