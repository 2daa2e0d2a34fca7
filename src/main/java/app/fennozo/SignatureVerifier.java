/*
 * Checks the app's installed signing certificate against certificate bytes supplied by the
 * "secret" native library by comparing MD5, SHA1 and SHA256 hex digests of both. getSignature
 * reads the first signer from the package manager, and getRawCertNative fetches the native bytes
 * once and caches them. computeDigest and toHexString turn each byte array into lowercase hex for
 * the comparison. The other native methods are only declared here and are bound from that library.
 */
package app.fennozo;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.content.pm.SigningInfo;
import android.os.Build;

import java.security.MessageDigest;

public final class SignatureVerifier {
    private static final char[] HEX_DIGITS = {'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f'};
    private static byte[] rawCertNative = null;

    static {
        // Runs at class initialization, so the library is loaded before any native method here can
        // be called; if loading fails, the class cannot initialize.
        System.loadLibrary("secret");
    }

    private SignatureVerifier() {
        // Throwing rather than staying empty stops instantiation even through reflection.
        throw new IllegalStateException();
    }

    public static Signature getSignature(Context ctx) {
        try {
            // API 28 added SigningInfo and GET_SIGNING_CERTIFICATES; older releases use the
            // GET_SIGNATURES flag. Both branches take only the first signer.
            if (Build.VERSION.SDK_INT >= 28) {
                SigningInfo signingInfo = ctx.getPackageManager()
                        .getPackageInfo(ctx.getPackageName(), PackageManager.GET_SIGNING_CERTIFICATES)
                        .signingInfo;
                return signingInfo.getApkContentsSigners()[0];
            } else {
                return ctx.getPackageManager()
                        .getPackageInfo(ctx.getPackageName(), PackageManager.GET_SIGNATURES)
                        .signatures[0];
            }
        } catch (Throwable e) {
            // Any failure, including an empty signer array, is printed and becomes null, so
            // callers must expect null.
            e.printStackTrace();
            return null;
        }
    }

    public static boolean verifySignature(Context ctx) {
        try {
            // A null from getSignature throws here and is caught below, yielding false.
            byte[] rawCert = getSignature(ctx).toByteArray();

            byte[] raw = getRawCertNative();

            // A null digest from computeDigest throws on equals and is likewise caught. All three
            // algorithms must match for true.
            if (!computeDigest(rawCert, "MD5").equals(computeDigest(raw, "MD5")))
                return false;

            if (!computeDigest(rawCert, "SHA1").equals(computeDigest(raw, "SHA1")))
                return false;

            if (!computeDigest(rawCert, "SHA256").equals(computeDigest(raw, "SHA256")))
                return false;

            return true;
        } catch (Throwable ignored) {
        }
        return false;
    }

    public static String computeDigest(byte[] info, String alg) {
        try {
            final MessageDigest mDigest = MessageDigest.getInstance(alg);
            mDigest.update(info);
            byte[] result = mDigest.digest();
            mDigest.reset();

            return toHexString(result);
        } catch (Throwable e) {
            e.printStackTrace();
            return null;
        }
    }

    private static String toHexString(final byte[] bytes) {
        if (bytes == null) return "";

        final char[] digits = HEX_DIGITS;
        final int bLen = bytes.length;

        if (bLen <= 0) return "";

        // Two hex characters per byte, so a 16-byte MD5 digest gives 32 characters.
        final char[] buf = new char[bLen << 1];

        for (int i = 0, j = 0; j < bLen; j++) {
            // The & 15 mask is needed because >> keeps the sign of negative bytes. For 0xAB (-85),
            // -85 >> 4 is -6, -6 & 15 is 10 giving 'a', and -85 & 15 is 11 giving 'b', so the
            // result is "ab".
            buf[i++] = digits[bytes[j] >> 4 & 15];
            buf[i++] = digits[bytes[j] & 15];
        }

        return new String(buf);
    }

    public static byte[] getRawCertNative() {
        // The field is filled once under the class lock and then reused; if o() returns null, the
        // next call tries again.
        if (rawCertNative == null) {
            synchronized (SignatureVerifier.class) {
                if (rawCertNative == null)
                    rawCertNative = o();
            }
        }
        return rawCertNative;
    }

    /**
     * 这行代码返回你的签名证书
     */
    public static native byte[] o();

    public static native boolean r();
    public static native String a(String str);
    public static native void a(int k0, int k1);

    public static native String b(String str);
    public static native String c(String str);
    public static native String d(String str);
    public static native String e(String str);

    public static native String f(String str);
    public static native String g(String str);
    public static native String h(String str);
    public static native String i(String str);
    public static native String j(String str);
    public static native String k(String str);

    public static native String l(String str);
    public static native String m(String str);
    public static native String n(String str);
    public static native String p(Context context);
    public static native String q(Context context);
}
