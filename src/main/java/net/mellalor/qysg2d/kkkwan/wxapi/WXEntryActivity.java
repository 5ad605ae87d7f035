/*
 * Subclasses an imported entry activity and adds no members of its own.
 */
package net.mellalor.qysg2d.kkkwan.wxapi;

import cn.draritro.gamesdk.channel.impl.k3.wxapi.KKKWXEntryActivity;

public class WXEntryActivity extends KKKWXEntryActivity {

}
