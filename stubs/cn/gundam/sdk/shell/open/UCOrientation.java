// Stand-in for the UC (Aligames) SDK's screen orientation (the SDK is not served).
package cn.gundam.sdk.shell.open;

public enum UCOrientation { LANDSCAPE, PORTRAIT }
