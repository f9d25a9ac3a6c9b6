/*
 * Callback that receives the throwable from failed work.
 */
package com.norberen.android.task;

public interface ErrorHandler
{
	void onError(Throwable throwable);
}
