// Stand-in for Unity's com.unity3d.player.UnityPlayer, the engine that hosts this SDK:
// it keeps the current activity and prints each message sent to the game on one line.
package com.unity3d.player;

import android.app.Activity;

public class UnityPlayer {
    public static Activity currentActivity;

    public static void UnitySendMessage(String receiver, String method, String arg) {
        System.out.println("UnitySendMessage " + receiver + " " + method + " " + arg);
    }
}
