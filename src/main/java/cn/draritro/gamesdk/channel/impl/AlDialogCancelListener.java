/*
 * Click listener that cancels its confirm dialog when clicked, and does nothing if the dialog is
 * no longer showing.
 */
package cn.draritro.gamesdk.channel.impl;

import android.view.View;

import cn.draritro.component.tools.view.dialog.K3TipsConfirmDialog;

class AlDialogCancelListener implements android.view.View.OnClickListener
{
	final AlChannel    channel;
	final K3TipsConfirmDialog dialog;

	AlDialogCancelListener(AlChannel alChannel, K3TipsConfirmDialog dialog)
	{
		channel = alChannel;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View view)
	{
		if (dialog.isShowing())
			dialog.cancel();
	}
}
