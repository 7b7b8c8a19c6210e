package de.brirevik;

import android.support.v4.app.Fragment;

/**
 * A view that needs the fragment it is shown in, e.g. as the caller of a route.
 */
public interface ContainerView {

    void setParentFragment(Fragment fragment);
}
