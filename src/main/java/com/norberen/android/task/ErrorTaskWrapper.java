/*
 * Decorates a Task so that anything its background work throws is logged and stored rather than
 * propagated. The stored error is then passed to the ErrorHandler after the wrapped task's
 * onComplete has received the null result.
 */
package com.norberen.android.task;

import com.norberen.android.logging.Logger;

/**
 * The type parameters are declared result first, the reverse of Task's order.
 */
public class ErrorTaskWrapper<RESULT, PARAM> implements Task<PARAM, RESULT>
{
	private static final String TAG = "ErrorTaskWrapper";

	private final Task<PARAM, RESULT> delegate;
	private final ErrorHandler errorHandler;
	private Throwable error;

	public ErrorTaskWrapper(Task<PARAM, RESULT> task, ErrorHandler errorHandler)
	{
		this.delegate = task;
		this.errorHandler = errorHandler;
	}

	@Override
	public RESULT onExecute(PARAM param)
	{
		try
		{
			return delegate.onExecute(param);
		}
		catch (Throwable throwable)
		{
			Logger.e(TAG, "failed to execute task", throwable);
			this.error = throwable;
			return null;
		}
	}

	@Override
	public void onStart()
	{
		delegate.onStart();
	}

	@Override
	public void onComplete(RESULT result)
	{
		delegate.onComplete(result);
		if (error != null)
		{
			errorHandler.onError(error);
		}
	}

	@Override
	public void onCanceled()
	{
		// A stored error is not reported when the task ends by cancellation.
		delegate.onCanceled();
	}
}
