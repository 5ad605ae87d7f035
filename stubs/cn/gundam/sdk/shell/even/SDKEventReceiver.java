// Stand-in for the UC (Aligames) SDK's event receiver base: subclasses mark their handlers with @Subscribe (the SDK is not served).
package cn.gundam.sdk.shell.even;

public abstract class SDKEventReceiver {
}
