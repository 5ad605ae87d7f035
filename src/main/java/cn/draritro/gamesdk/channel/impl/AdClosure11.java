package cn.draritro.gamesdk.channel.impl;

import android.view.View;

class AdClosure11 implements View.OnClickListener {

  final XunluChannel channel;

  AdClosure11(XunluChannel channel) {
    this.channel = channel;
  }

  @Override
  public void onClick(View v) {
    if (XunluChannel.getAntiAddictDialog(channel) != null) {
      XunluChannel.getAntiAddictDialog(channel).dismiss();
    }
    XunluChannel.setAntiAddictDialogShowing(channel, false);
  }
}
