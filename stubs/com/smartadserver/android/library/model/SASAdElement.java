// Stand-in for the SmartAdServer SDK's com.smartadserver.android.library.model.SASAdElement: the size of a loaded ad (the stand-in never loads one).
package com.smartadserver.android.library.model;

public class SASAdElement {

    private int portraitWidth;
    private int portraitHeight;
    private int landscapeWidth;
    private int landscapeHeight;

    public int getPortraitWidth() {
        return portraitWidth;
    }

    public int getPortraitHeight() {
        return portraitHeight;
    }

    public int getLandscapeWidth() {
        return landscapeWidth;
    }

    public int getLandscapeHeight() {
        return landscapeHeight;
    }
}
