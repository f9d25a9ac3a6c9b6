/*
 * Notified when a task starts and again when it completes, with its result.
 */
package com.norberen.android.task;

public interface TaskCallback<RESULT>
{
	void onTaskStart(Task<?, RESULT> task);

	void onTaskComplete(Task<?, RESULT> task, RESULT result);
}
