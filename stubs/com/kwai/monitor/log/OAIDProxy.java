// Stand-in for Kuaishou's monitor SDK (com.kwai.monitor.log) OAID provider.
package com.kwai.monitor.log;

public interface OAIDProxy {
    String getOAID();
}
