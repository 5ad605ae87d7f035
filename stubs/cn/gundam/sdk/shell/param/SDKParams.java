// Stand-in for the UC (Aligames) SDK's parameter map (the SDK is not served).
package cn.gundam.sdk.shell.param;

import java.util.HashMap;

public class SDKParams extends HashMap<String, Object> {
}
