/*
 * Reuses ThreeKChannel's behaviour under the channel name "wx3kgame" and reports no exit view of
 * its own.
 */
package cn.draritro.gamesdk.channel.impl;

public class YouLongChannel extends ThreeKChannel {

    @Override
    public String getChannelName() {
        return "wx3kgame";
    }


    @Override
    public boolean hasExitView2() {
        return false;
    }
}
