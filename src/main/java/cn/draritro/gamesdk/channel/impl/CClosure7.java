/*
 * Runnable that reports an enterServer role event for the channel on the thread it runs on,
 * preparing a Looper first so that thread can host Handlers.
 */
package cn.draritro.gamesdk.channel.impl;

import android.app.Activity;
import android.os.Looper;

import cn.draritro.gamesdk.base.entity.KKKGameRoleData;

class CClosure7
  implements Runnable
{
  final Qihoo360Channel channel;
  final Activity activity;
  final KKKGameRoleData data;

  CClosure7(Qihoo360Channel channel, Activity activity, KKKGameRoleData data)
  {
    this.channel = channel;
    this.activity = activity;
    this.data = data;
  }
  
  @Override
  public void run()
  {
    // Looper.prepare throws if the thread already has a Looper, so this must run on a thread
    // without one.
    Looper.prepare();
    this.channel.sendRoleData(this.activity, "enterServer", this.data);
    // loop blocks this thread, processing its messages until the Looper is quit.
    Looper.loop();
  }
}
