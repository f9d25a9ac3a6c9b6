/*
 * Runs Task objects on an executor by wrapping each one in a one-off AsyncTask. The wrapper adds
 * itself to the task queue in onPreExecute and removes itself when it finishes or is cancelled, so
 * the queue holds only tasks still in flight for cancelAll to reach. The Task's own hooks run
 * right after each queue update.
 */
package com.norberen.android.task;

import android.os.AsyncTask;

import com.norberen.android.logging.Logger;
import com.norberen.android.util.LangUtils;

import java.util.concurrent.Executor;

public class AsyncTaskExecutor implements TaskExecutor<AsyncTask>
{
	private static final String TAG = "AsyncTaskExecutor";

	private final Executor executor;
	private final TaskQueue<AsyncTask> taskQueue;

	public AsyncTaskExecutor()
	{
		// Defaults to a SimpleTaskQueue and AsyncTask's shared thread pool, so tasks may run in
		// parallel.
		this(new SimpleTaskQueue());
	}

	public AsyncTaskExecutor(TaskQueue<AsyncTask> taskQueue)
	{
		this(taskQueue, AsyncTask.THREAD_POOL_EXECUTOR);
	}

	@SuppressWarnings("WeakerAccess")
	public AsyncTaskExecutor(TaskQueue<AsyncTask> taskQueue, Executor executor)
	{
		this.taskQueue = taskQueue;
		this.executor = executor;
	}

	@Override
	public <PARAM, RESULT> void execute(final Task<PARAM, RESULT> task, final PARAM param)
	{
		new AsyncTask<PARAM, Void, RESULT>()
		{
			@SafeVarargs
			@Override
			protected final RESULT doInBackground(PARAM... params)
			{
				try
				{
					// Only the first parameter is used, and null is passed when none arrived; a
					// thrown exception is logged and becomes a null result, so onComplete cannot
					// tell a failure from a real null.
					return task.onExecute(LangUtils.isArrayEmpty(params) ? null : params[0]);
				}
				catch (Exception e)
				{
					Logger.e(TAG, "failed to execute task", e);
					return null;
				}
			}

			@Override
			protected void onPreExecute()
			{
				super.onPreExecute();

				onTaskStart(this);
				task.onStart();
			}

			@Override
			protected void onPostExecute(RESULT result)
			{
				super.onPostExecute(result);

				onTaskComplete(this);
				task.onComplete(result);
			}

			@Override
			protected void onCancelled()
			{
				super.onCancelled();

				onTaskComplete(this);
				task.onCanceled();
			}
		}.executeOnExecutor(executor, param);
	}

	@Override
	public TaskQueue<AsyncTask> getTaskQueue()
	{
		return taskQueue;
	}

	@Override
	public void cancelAll(boolean mayInterruptIfRunning)
	{
		// Cancelled tasks end through onCancelled, which removes them from the queue;
		// SimpleTaskQueue hands out a copy, so this loop is not disturbed.
		for (AsyncTask asyncTask : taskQueue.getPendingTasks())
		{
			asyncTask.cancel(mayInterruptIfRunning);
		}
	}

	protected void onTaskStart(AsyncTask task)
	{
		taskQueue.addPendingTask(task);
	}

	protected void onTaskComplete(AsyncTask task)
	{
		taskQueue.removePendingTask(task);
	}
}
