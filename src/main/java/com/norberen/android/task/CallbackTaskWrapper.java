/*
 * Decorates a Task so that a TaskCallback hears of its start and end before the wrapped task's own
 * hooks run, while the background work passes straight through.
 */
package com.norberen.android.task;

public class CallbackTaskWrapper<PARAM, RESULT> implements Task<PARAM, RESULT>
{
	private final Task<PARAM, RESULT> task;
	private final TaskCallback<RESULT> callback;

	public CallbackTaskWrapper(Task<PARAM, RESULT> task, TaskCallback<RESULT> callback)
	{
		this.task = task;
		this.callback = callback;
	}

	@Override
	public final RESULT onExecute(PARAM param)
	{
		return task.onExecute(param);
	}

	@Override
	public void onStart()
	{
		callback.onTaskStart(this);
		task.onStart();
	}

	@Override
	public void onComplete(RESULT result)
	{
		callback.onTaskComplete(this, result);
		task.onComplete(result);
	}

	@Override
	public void onCanceled()
	{
		// Cancellation is reported to the callback as completion with a null result.
		callback.onTaskComplete(this, null);
		task.onCanceled();
	}
}
