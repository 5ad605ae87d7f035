package cn.draritro.gamesdk.channel.impl.huawei;

import android.app.Activity;

import com.huawei.game.dev.gdp.android.sdk.api.PgsMoment;

class PgsForumOpener implements Runnable {
    final Activity activity;

    PgsForumOpener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        PgsMoment.open(new ForumPgsOpenCallback(this));
    }
}
