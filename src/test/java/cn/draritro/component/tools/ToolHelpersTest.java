package cn.draritro.component.tools;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.net.URLDecoder;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.Signature;
import java.util.Base64;
import java.util.zip.GZIPInputStream;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import cn.draritro.component.tools.encryption.AesCipher;
import cn.draritro.component.tools.encryption.K3EncryptionHelper;
import cn.draritro.component.tools.encryption.RsaCipher;
import cn.draritro.component.tools.encryption.StringCodec;
import cn.draritro.component.tools.file.K3FileUtils;
import cn.draritro.component.tools.file.K3PropertiesUtils;

@RunWith(RobolectricTestRunner.class)
public class ToolHelpersTest {
    private static final String TEXT = "{\"user\":\"3k玩家\",\"n\":1}";
    private final KeyPair keys;
    private final String publicKey;

    public ToolHelpersTest() throws Exception {
        KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
        generator.initialize(1024);
        keys = generator.generateKeyPair();
        publicKey = Base64.getEncoder().encodeToString(keys.getPublic().getEncoded());
    }

    private byte[] rsa(int mode, java.security.Key key, byte[] data) throws Exception {
        Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        cipher.init(mode, key);
        return cipher.doFinal(data);
    }

    @Test
    public void aesRoundTripsAndRejectsBadKeys() {
        String key = "0123456789abcdef";
        assertEquals(TEXT, AesCipher.decryptForNetwork(AesCipher.encryptForNetwork(TEXT, key, null), key, null));
        assertEquals(TEXT, AesCipher.decryptForFile(AesCipher.encryptForFile(TEXT, key), key));
        assertNull(AesCipher.encryptForFile(TEXT, ""));
        assertThrows(RuntimeException.class, () -> AesCipher.encryptForFile(TEXT, "short"));
    }

    @Test
    public void rsaEncryptsForThePrivateKeyAndReadsWhatItSigned() throws Exception {
        String sent = RsaCipher.encryptText("aes-key", publicKey);
        assertEquals("aes-key", new String(rsa(Cipher.DECRYPT_MODE, keys.getPrivate(), Base64.getDecoder().decode(sent)), UTF_8));
        String fromServer = Base64.getEncoder().encodeToString(rsa(Cipher.ENCRYPT_MODE, keys.getPrivate(), "ts-key".getBytes(UTF_8)));
        assertEquals("ts-key", RsaCipher.decryptToString(fromServer, publicKey));
        Signature verify = Signature.getInstance("SHA1WithRSA");
        verify.initVerify(keys.getPublic());
        verify.update(TEXT.getBytes(UTF_8));
        String privateKey = Base64.getEncoder().encodeToString(keys.getPrivate().getEncoded());
        assertTrue(verify.verify(Base64.getMimeDecoder().decode(RsaCipher.sign(TEXT, privateKey))));
        assertNull(RsaCipher.sign(TEXT, "not a key"));
    }

    @Test
    public void stringCodecRoundTripsAndLeavesPlainTextAlone() {
        String encoded = StringCodec.encodeWithKey(TEXT);
        assertTrue(encoded.startsWith("%"));
        assertEquals(TEXT, StringCodec.decodeWithKey(encoded));
        assertEquals("plain", StringCodec.decodeWithKey("plain"));
        assertNull(StringCodec.encodeWithKey(""));
    }

    @Test
    public void dataSdkPayloadOpensWithThePrivateKey() throws Exception {
        Object[] sealed = K3EncryptionHelper.dataSdkEncryptZip(TEXT, publicKey);
        byte[] aesKey = rsa(Cipher.DECRYPT_MODE, keys.getPrivate(), Base64.getDecoder().decode((String) sealed[0]));
        byte[] iv = new byte[16];
        for (int i = 0; i < 16; i++) iv[i] = aesKey[15 - i];
        byte[] zipped = new GZIPInputStream(new ByteArrayInputStream((byte[]) sealed[1])).readAllBytes();
        Cipher aes = Cipher.getInstance("AES/CBC/PKCS5Padding");
        aes.init(Cipher.DECRYPT_MODE, new SecretKeySpec(aesKey, "AES"), new IvParameterSpec(iv));
        assertEquals(TEXT, URLDecoder.decode(new String(aes.doFinal(zipped), UTF_8), "UTF-8"));
        assertNull(K3EncryptionHelper.dataSdkEncryptZip(TEXT, ""));
    }

    @Test
    public void propertiesComeFromAssetsAndMissOtherwise() {
        Context app = RuntimeEnvironment.getApplication();
        assertEquals("0", K3PropertiesUtils.getValue4Properties(app, "fuse_cfg.properties", "3KWAN_Platform_ChanleId"));
        assertNull(K3PropertiesUtils.getValue4Properties(app, "fuse_cfg.properties", "NO_SUCH_KEY"));
        assertNull(K3PropertiesUtils.getValue4Properties(app, "missing.properties", "3KWAN_GAMEID"));
        assertNull(K3PropertiesUtils.getValue4Properties(null, "fuse_cfg.properties", "3KWAN_GAMEID"));
    }

    @Test
    public void fileHelpersReportFailures() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        assertTrue(K3FileUtils.writeAppCache(app, "tkid", "abc"));
        assertEquals("abc", K3FileUtils.readAppCache(app, "tkid"));
        assertNull(K3FileUtils.readAppCache(app, "none"));
        assertFalse(K3FileUtils.writeAppCache(app, "", "abc"));
        File blocker = new File(app.getFilesDir(), "blocker");
        assertTrue(blocker.createNewFile());
        assertFalse(K3FileUtils.writeFile("x", new File(blocker, "sub").getPath()));
        assertFalse(K3FileUtils.writeFile(null, new File(app.getFilesDir(), "n").getPath()));
        File dir = new File(app.getFilesDir(), "apks/a");
        assertTrue(K3FileUtils.writeFile("x", new File(dir, "f").getPath()));
        assertTrue(K3FileUtils.deleteDirectory(dir.getParent()));
        assertFalse(dir.getParentFile().exists());
        assertNull(K3FileUtils.readFile(new File(dir, "f").getPath()));
    }
}
