/*
 * Keeps pending tasks in an ArrayList that allows duplicates; remove drops the first equal entry,
 * and getPendingTasks returns a copy that later changes leave untouched.
 */
package com.norberen.android.task;

import java.util.ArrayList;
import java.util.List;

public class SimpleTaskQueue<T> implements TaskQueue<T>
{
	private final List<T> pendingTasks = new ArrayList<>();

	@Override
	public void addPendingTask(T task)
	{
		pendingTasks.add(task);
	}

	@Override
	public void removePendingTask(T task)
	{
		pendingTasks.remove(task);
	}

	@Override
	public List<T> getPendingTasks()
	{
		return new ArrayList<>(pendingTasks);
	}
}
