package cn.draritro.gamesdk.fuse.util;

import android.content.Context;

/**
 * 隐私协议页面的 JS 桥（KKKSDK），页面未调用原生方法
 */
public class YinSiJavaScript {

    public YinSiJavaScript(Context context) {
    }
}
