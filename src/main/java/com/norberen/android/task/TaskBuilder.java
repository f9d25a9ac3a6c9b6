package com.norberen.android.task;

/**
 * Wraps a task in a CallbackTaskWrapper when a callback is given.
 */
public class TaskBuilder<PARAM, RESULT>
{
	private final Task<PARAM, RESULT> task;
	private TaskCallback<RESULT> callback;

	public TaskBuilder(Task<PARAM, RESULT> task)
	{
		this.task = task;
	}

	public TaskBuilder<PARAM, RESULT> callback(TaskCallback<RESULT> callback)
	{
		this.callback = callback;
		return this;
	}

	public Task<PARAM, RESULT> build()
	{
		// Without a callback the task itself is returned unwrapped; callback(null) undoes an
		// earlier callback.
		return callback == null ? task : new CallbackTaskWrapper<>(task, callback);
	}
}
