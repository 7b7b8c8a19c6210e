package de.brirevik.data.database;

import com.hdm_i.dm.android.common.util.IProgressReceiver;

/**
 * A step of the start-up that prepares data. It runs only when needsInit() says so.
 */
public interface InitTask {

	boolean needsInit();

	/**
	 * Does the work and reports its progress to the receiver.
	 */
	void processInit(IProgressReceiver receiver) throws Exception;

	boolean initSuccessful();
}
