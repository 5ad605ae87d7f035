/*
 * Runnable that passes the wrapped task's channel and activity to AlChannel.runTask when run.
 */
package cn.draritro.gamesdk.channel.impl;

class AlTaskRunnable implements Runnable
{
	final AlTask task;

	AlTaskRunnable(AlTask task)
	{
		this.task = task;
	}

	@Override
	public void run()
	{
		AlChannel.runTask(task.channel, task.activity);
	}
}
