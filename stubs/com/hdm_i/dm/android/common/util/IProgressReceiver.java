// Stand-in for the maker's SDK interface com.hdm_i.dm.android.common.util.IProgressReceiver: receives the progress of a long task.
package com.hdm_i.dm.android.common.util;

public interface IProgressReceiver {

    /**
     * @return how many units of the maximum make one percent
     */
    long getProgressInterval();

    int getCurrentProgressToDisplay(int currentSize);

    void setProgress(String message, int progress, boolean enableCancelButton);

    void setProgress(String message, int progress, boolean enableCancelButton, String progressText);

    long getMax();

    void setMax(long maxProgress);

    boolean isTaskToBeCanceled();
}
