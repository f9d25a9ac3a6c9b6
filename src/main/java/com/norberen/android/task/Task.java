package com.norberen.android.task;

/**
 * Unit of work run by a TaskExecutor: onExecute runs in the background, the other hooks on the
 * calling thread around it.
 */
public interface Task<PARAM, RESULT>
{
	/**
	 * Runs in the background, so it must not touch views; the result goes to onComplete.
	 */
	RESULT onExecute(PARAM param);

	void onStart();

	void onComplete(RESULT result);

	void onCanceled();
}
