// Stand-in for Huawei AppGallery Connect's LazyInputStream (the real SDK is not served).
package com.huawei.agconnect.config;

import android.content.Context;
import java.io.InputStream;

public abstract class LazyInputStream {
    public LazyInputStream(Context context) {
    }

    public abstract InputStream get(Context context);
}
