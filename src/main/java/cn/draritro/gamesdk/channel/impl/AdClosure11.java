/*
 * Handles a click by dismissing the channel's anti-addiction dialog when one exists, and clears
 * the showing flag even when the dialog is null.
 */
package cn.draritro.gamesdk.channel.impl;

import android.view.View;

class AdClosure11 implements View.OnClickListener {

  final YsdkChannel channel;

  AdClosure11(YsdkChannel channel) {
    this.channel = channel;
  }

  @Override
  public void onClick(View v) {
    if (channel.antiAddictDialog != null) {
      channel.antiAddictDialog.dismiss();
    }
    channel.antiAddictDialogShowing = false;
  }
}
