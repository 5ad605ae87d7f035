// Stand-in for the UC (Aligames) SDK's not-initialised error (the SDK is not served).
package cn.gundam.sdk.shell.exception;

public class AliNotInitException extends Exception {
}
