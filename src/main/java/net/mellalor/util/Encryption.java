/*
 * GZIP-compresses and decompresses byte arrays and can scramble them with reversible
 * XOR-and-invert chains. Compress runs gzip and then Encrypt(result, skip), so Decompress must get
 * the same skip for Decrypt(bytes, skip) to undo the scramble before gunzip. Both Encrypt and
 * Decrypt forms change the given array in place and return it. Each Encrypt form is undone only by
 * the Decrypt form taking the same arguments. getMd5 hashes UTF-8 text to hex.
 */
package net.mellalor.util;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

public final class Encryption {

    /**
     * With this value, the skip-taking Encrypt and Decrypt chain every byte of arrays up to 31
     * bytes long, since 16*2 exceeds their length. Longer arrays get only sparse positions.
     */
    public final static int DEFAULT_ENCRYPT_SKIP = 16;

    public static byte[] Compress(String data, Charset charset, int skip) {
        byte[] bytes = data.getBytes(charset);
        return Compress(bytes, skip);
    }

	/**
	 * If gzip writing fails, this prints the stack trace and returns null. Both streams are closed
	 * in the finally block either way.
	 */
	public static byte[] Compress(byte[] bytes, int skip) {
        GZIPOutputStream gzip = null;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            try {
                gzip = new GZIPOutputStream(out);
                gzip.write(bytes);
                // finish writes the gzip trailer, which must be in out before toByteArray reads
                // it.
                gzip.finish();
                gzip.flush();
                byte[] result = out.toByteArray();
                // Scrambles the copy returned by toByteArray, so the caller's input array is not
                // altered.
                if (skip > 0) {
                    Encrypt(result, skip);
                }
                return result;
            } 
            catch (Exception e) {
                e.printStackTrace();
            } 
        }
        finally {
            if (gzip != null) {
                try {
                    gzip.close();
                    gzip = null;
                } 
                catch (Exception e) {
                    e.printStackTrace();
                }
            }
            if (out != null) {
                try {
                    out.close();
                    out = null;
                } 
                catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return null;
    }

    public static byte[] CompressStr(String str, int skip) {
        return Compress(str.getBytes(Charset.forName("UTF-8")), skip);
    }

    /**
     * Decrypt runs in place, so with skip > 0 the caller's array is changed even if gunzip then
     * fails. Any failure returns null.
     */
    public static byte[] Decompress(byte[] bytes, int skip) {
        GZIPInputStream gunzip = null;
        ByteArrayInputStream in = null;
        ByteArrayOutputStream out = null;
        try {
            if (skip > 0) {
               Decrypt(bytes, skip);
            }
            out = new ByteArrayOutputStream();
            in = new ByteArrayInputStream(bytes);
            gunzip = new GZIPInputStream(in);
            // Reads in 1024-byte chunks until read returns -1, appending only the count actually
            // read each time.
            byte[] buffer = new byte[1024];
            while (true) {
                int offset = gunzip.read(buffer);
                if (offset == -1) {
                    break;
                }
                out.write(buffer, 0, offset);
            }
            return out.toByteArray();
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        finally {
            if (gunzip != null) {
                try {
                    gunzip.close();
                    gunzip = null;
                }
                catch (Exception e) {
                }
            }
            if (in != null) {
                try {
                    in.close();
                    in = null;
                }
                catch (Exception e) {
                }
            }
            if (out != null) {
                try {
                    out.close();
                    out = null;
                }
                catch (Exception e) {
                }
            }
        }
        return null;
    }
    public static String DecompressStr(byte[] bytes, int skip) {
        return new String(Decompress(bytes, skip), Charset.forName("UTF-8"));
    }
    public static String DecompressStr(byte[] bytes, Charset charset, int skip) {
        return new String(Decompress(bytes, skip), charset);
    }

    /**
     * Undoes Encrypt(byte[]) by walking from the end. Each byte is XORed with its still-encoded
     * predecessor, and then that predecessor is inverted, so {e0, e1} becomes {~e0, e0^e1}.
     */
    public static byte[] Decrypt(byte[] bytes){
        if (bytes == null || bytes.length <= 0) {
            return bytes;
        }

        for(int i = bytes.length - 1; i > 0; i--) {
        	bytes[i] = (byte)(bytes[i - 1] ^ bytes[i]);
            bytes[i - 1] ^= 0xffffffff;
        }
        return bytes;
    }

    /**
     * Mirrors Encrypt(bytes, skip). b keeps the previous ciphertext byte, read before it is
     * overwritten, because plain = ~(previous cipher ^ cipher). Arrays of length 0 or 1, and any
     * skip <= 0, return unchanged.
     */
    public static byte[] Decrypt(byte[] bytes, int skip) {
        if (skip <= 0 || bytes == null || bytes.length <= 1) {
            return bytes;
        }

        int k = 0;
        byte b = bytes[0];
        bytes[0] ^= 0xffffffff;
        // Must use the same length test as Encrypt so both sides touch the same positions.
        if (skip*2 > bytes.length) {
            for (int i = 1; i < bytes.length; ++i) {
                byte b1 = bytes[i];
                bytes[i] = (byte)~(b ^ b1);
                b = b1;
            }
        }
        else {
            // the step between touched positions grows by one every `skip` positions
            while (true) {
                // With skip 4, k visits 1, 2, 3, 4, 6, 8, 11, 14, 18 and so on. Positions that are
                // skipped keep their bytes.
                k = k + k / skip + 1;
                if (k >= bytes.length) {
                    break;
                }
                byte b1 = bytes[k];
                bytes[k] = (byte)~(b ^ b1);
                b = b1;
            }
        }
        return bytes;
    }

    public static String DecryptStr(byte[] bytes) {
        return new String(Decrypt(bytes), Charset.forName("UTF-8"));
    }
    public static String DecryptStr(byte[] bytes, Charset charset) {
        return new String(Decrypt(bytes), charset);
    }

	/**
	 * Inverts each byte and XORs the next byte with that inverted value, chaining left to right,
	 * so {p0, p1} becomes {~p0, ~p0^p1}. The last byte is never inverted, and a single byte comes
	 * back unchanged.
	 */
	public static byte[] Encrypt(byte[] bytes) {
        if (bytes == null || bytes.length <= 0) {
            return bytes;
        }

        for(int i = 1; i < bytes.length; i++) {
            bytes[i - 1] ^= 0xffffffff;
        	bytes[i] = (byte)(bytes[i - 1] ^ bytes[i]);
        }
        return bytes;
    }
    /**
     * Byte 0 is always inverted. Each later chosen byte becomes ~(previous cipher byte ^ plain
     * byte), so one change carries along the chain.
     */
    public static byte[] Encrypt(byte[] bytes, int skip) {
        if (skip <= 0 || bytes == null || bytes.length <= 1) {
            return bytes;
        }
        
        int k = 0;
        byte b = (byte)~bytes[0];
        bytes[0] = b;
        if (skip*2 > bytes.length) {
            for (int i = 1; i < bytes.length; ++i) {
                b = (byte)~(bytes[i] ^ b);
                bytes[i] = b;
            }
        }
        else {
            // the step between touched positions grows by one every `skip` positions
            while (true) {
                k = k + k / skip + 1;
                if (k >= bytes.length) {
                    break;
                }
                b = (byte)~(b ^ bytes[k]);
                bytes[k] = b;
            }
        }
        return bytes;
    }

    /**
     * Uses the skip-less chain, so the result pairs with DecryptStr, not with Decompress.
     */
    public static byte[] EncryptStr(String str) {
        return Encrypt(str.getBytes(Charset.forName("UTF-8")));
    }
    public static byte[] EncryptStr(String str, Charset charset) {
        return Encrypt(str.getBytes(charset));
    }

    /**
     * Null comes back as null and empty text as empty, not as a digest. Otherwise the MD5 of the
     * UTF-8 bytes is rendered as hex by StringUtil.dumpHex.
     */
    public static String getMd5(String s) throws NoSuchAlgorithmException {
        if (s == null) {
            return null;
        }
        if (s.isEmpty()) {
            return s;
        }
        MessageDigest digest = MessageDigest.getInstance("MD5");
        byte[] result = digest.digest(s.getBytes(Charset.forName("UTF-8")));
        return StringUtil.dumpHex(result, false);
    }
}
