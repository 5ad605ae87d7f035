/*
 * Runnable that passes the wrapped task's channel and activity to AkChannel.runTask when run.
 */
package cn.draritro.gamesdk.channel.impl;

class AkTaskRunnable implements Runnable
{
	final AkTask task;

	AkTaskRunnable(AkTask task)
	{
		this.task = task;
	}

	@Override
	public void run()
	{
		AkChannel.runTask(task.channel, task.activity);
	}
}
