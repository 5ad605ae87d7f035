// Stand-in for vivo union SDK's MissOrderEventHandler (the real SDK is not served).
package com.vivo.unionsdk.open;

import java.util.List;

public interface MissOrderEventHandler {
    void process(List missOrders);
}
