/*
 * Gives every Task lifecycle hook an empty body, so subclasses need only write onExecute.
 */
package com.norberen.android.task;

public abstract class SimpleTask<PARAM, RESULT> implements Task<PARAM, RESULT>
{
	@Override
	public void onStart()
	{
	}

	@Override
	public void onComplete(RESULT result)
	{
	}

	@Override
	public void onCanceled()
	{
	}
}
