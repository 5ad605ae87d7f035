// Stand-in for the UC (Aligames) SDK's missing-activity error (the SDK is not served).
package cn.gundam.sdk.shell.exception;

public class AliLackActivityException extends Exception {
}
