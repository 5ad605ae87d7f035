// Stand-in for the OAID library's (com.github.gzuliyujiang.oaid) result callback.
package com.github.gzuliyujiang.oaid;

public interface IGetter {
    void onOAIDGetComplete(String oaid);

    void onOAIDGetError(Exception exception);
}
