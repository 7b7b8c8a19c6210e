// Stand-in for the SmartAdServer SDK's com.smartadserver.android.library.ui.SASRotatingImageLoader: the view shown while an ad loads, here a plain view.
package com.smartadserver.android.library.ui;

import android.content.Context;
import android.view.View;

public class SASRotatingImageLoader extends View {

    public SASRotatingImageLoader(Context context) {
        super(context);
    }
}
