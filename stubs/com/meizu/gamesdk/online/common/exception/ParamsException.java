// Stand-in for Meizu game SDK's ParamsException (the real SDK is not served).
package com.meizu.gamesdk.online.common.exception;

public class ParamsException extends Exception {
}
