/*
 * Contract for running a task with a parameter, reaching its pending queue and cancelling every
 * task.
 */
package com.norberen.android.task;

public interface TaskExecutor<T>
{
	<PARAM, RESULT> void execute(Task<PARAM, RESULT> task, PARAM param);

	TaskQueue<T> getTaskQueue();

	void cancelAll(boolean mayInterruptIfRunning);
}
