package cn.draritro.gamesdk.channel.impl;

class Channel4399LogoutTask implements Runnable {
    final Channel4399 owner;

    Channel4399LogoutTask(Channel4399 owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.operateCenter.logout();
    }
}
