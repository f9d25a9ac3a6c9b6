/*
 * Contract for adding, removing and listing pending tasks of type T.
 */
package com.norberen.android.task;

import java.util.List;

public interface TaskQueue<T>
{
	void addPendingTask(T task);

	void removePendingTask(T task);

	List<T> getPendingTasks();
}
