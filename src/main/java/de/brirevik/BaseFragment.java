package de.brirevik;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;

/**
 * Base of the app's screens: inflates a layout with its views bound by ButterKnife and releases
 * the bound views again when the view is destroyed.
 */
public abstract class BaseFragment extends Fragment {

    /**
     * The application context, set as soon as the fragment is attached.
     */
    protected Context appContext;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        appContext = context.getApplicationContext();
    }

    /**
     * Inflates the layout into container (without attaching it) and binds the @InjectView fields.
     */
    public View inflateLayout(LayoutInflater inflater, ViewGroup container, int layoutRes) {
        View view = inflater.inflate(layoutRes, container, false);
        ButterKnife.inject(this, view);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The bound fields are null from here on, so late callbacks can tell the view is gone.
        ButterKnife.reset(this);
    }
}
