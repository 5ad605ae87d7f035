package cn.draritro.gamesdk.channel.impl;

class DClosure4 implements Runnable {
    final ThreeKChannel owner;

    DClosure4(ThreeKChannel owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.channelSdk.logout();
    }
}
