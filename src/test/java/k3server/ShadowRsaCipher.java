package k3server;

import cn.draritro.component.tools.encryption.RsaCipher;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

/**
 * The setting that trusts the server stand-in's RSA key, as trust.p12 trusts its certificate: the 3K server's pinned
 * public key, and the data center's where DataCenterReporter hands it in, read as the stand-in's own public key.
 */
@Implements(RsaCipher.class)
public class ShadowRsaCipher {
    @Implementation
    public String getPublicKey() {
        return K3ServerStandIn.publicKey();
    }

    @Implementation
    protected static byte[] decryptToBytes(String textToDecrypt, String key) {
        return Shadow.directlyOn(RsaCipher.class, "decryptToBytes", ClassParameter.from(String.class, textToDecrypt),
                ClassParameter.from(String.class, K3ServerStandIn.publicKey()));
    }
}
