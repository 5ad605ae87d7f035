package cn.draritro.gamesdk.channel.impl;

class DClosure4 implements Runnable {
    final Channel4399 owner;

    DClosure4(Channel4399 owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.operateCenter.logout();
    }
}
