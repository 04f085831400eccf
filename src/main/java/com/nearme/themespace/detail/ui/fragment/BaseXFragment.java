/*
 * An empty Fragment subclass that the detail fragments extend.
 */
package com.nearme.themespace.detail.ui.fragment;

import androidx.fragment.app.Fragment;

public class BaseXFragment extends Fragment {
}
