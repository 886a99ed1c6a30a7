package com.sylerel.medical.app.billingrepo;

import android.text.TextUtils;
import android.util.Base64;

import com.sylerel.medical.app.BuildConfig;
import com.sylerel.medical.app.utils.ExceptionUtils;
import com.sylerel.medical.app.utils.Log;

import java.io.IOException;
import java.security.InvalidKeyException;
import java.security.KeyFactory;
import java.security.NoSuchAlgorithmException;
import java.security.PublicKey;
import java.security.Signature;
import java.security.SignatureException;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.X509EncodedKeySpec;

/**
 * Verifies purchase signatures on the device against the app's RSA public key.
 */
public class Security {

    private final static String TAG = "IABUtil/Security";

    private static final String KEY_FACTORY_ALGORITHM = "RSA";
    private static final String SIGNATURE_ALGORITHM = "SHA1withRSA";

    /**
     * The key is the two parts joined in this order. Any other order gives bytes that fail to
     * parse as an X.509 key or that match no signature.
     */
    private static final String BASE_64_ENCODED_PUBLIC_KEY = BuildConfig.BASE64_PUBLIC_KEY_PART_FIRST + BuildConfig.BASE64_PUBLIC_KEY_PART_LAST;

    /**
     * These public getters return the same texts that the private verification steps log.
     */
    public static String getBase64FailedMessage() {
        return base64FailedMessage();
    }

    public static String getSignatureFailedMessage() {
        return signatureFailedMessage();
    }

    public static String getMissingDataMessage() {
        return missingDataMessage();
    }

    /**
     * Returns its argument unchanged, including null.
     */
    public static String passThrough(String input) {
        return returnInput(input);
    }


    public static String getInvalidKeySpecMessage() {
        return invalidKeySpecMessage();
    }

    public static String getSignatureExceptionMessage() {
        return signatureExceptionMessage();
    }

    /**
     * Generates a PublicKey instance from the Base64-encoded public key.
     *
     * @throws IOException if the key specification is invalid
     */
    private static PublicKey generatePublicKey() throws IOException {
        try {
            // Flag 0 is Base64.DEFAULT. A malformed key string throws an unchecked
            // IllegalArgumentException here, which this method does not catch.
            byte[] decodedKey = Base64.decode(BASE_64_ENCODED_PUBLIC_KEY, 0);
            KeyFactory keyFactory = KeyFactory.getInstance(KEY_FACTORY_ALGORITHM);
            return keyFactory.generatePublic(new X509EncodedKeySpec(decodedKey));
        } catch (NoSuchAlgorithmException e) {
            // "RSA" is guaranteed to be available.
            throw new RuntimeException(e);
        } catch (InvalidKeySpecException e) {
            // Converting to IOException leaves callers with a single checked failure type for a
            // key that cannot be built.
            String msgError = "Invalid key specification: " + ExceptionUtils.getMessage(e);
            Log.w(TAG, () -> msgError);
            throw new IOException(msgError);
        }
    }

    private static String base64FailedMessage() {
        return "Base64 decoding failed.";
    }

    private static String signatureFailedMessage() {
        return "Signature verification failed...";
    }

    private static String invalidKeySpecMessage() {
        return "Invalid key specification.";
    }

    private static String signatureExceptionMessage() {
        return "Signature exception.";
    }

    private static String missingDataMessage() {
        return "Purchase verification failed: missing data.";
    }

    private static Boolean verify(PublicKey publicKey, String signedData, String signature) {
        byte[] signatureBytes;
        try {
            // A signature that is not valid Base64 counts as a failed verification, not an error.
            signatureBytes = Base64.decode(signature, Base64.DEFAULT);
        } catch (IllegalArgumentException e) {
            Log.w(TAG, () -> base64FailedMessage());
            return false;
        }
        try {
            // The algorithm must be the one used to produce the signature. A mismatch makes every
            // check return false.
            Signature sig = Signature.getInstance(SIGNATURE_ALGORITHM);
            sig.initVerify(publicKey);
            // The bytes come from the platform default charset, so they must equal the bytes that
            // were signed.
            sig.update(signedData.getBytes());
            if (!sig.verify(signatureBytes)) {
                Log.w(TAG, () -> signatureFailedMessage());
                return false;
            }
            return true;
        } catch (NoSuchAlgorithmException e) {
            // A missing algorithm is a platform fault, not a bad purchase, so it is rethrown
            // unchecked.
            throw new RuntimeException(e);
        } catch (InvalidKeyException e) {
            Log.w(TAG, () -> invalidKeySpecMessage());
        } catch (SignatureException e) {
            Log.w(TAG, () ->signatureExceptionMessage());
        }
        // Reached only after InvalidKeyException or SignatureException, which are both reported as
        // not verified.
        return false;
    }

    /**
     * Verifies that the data was signed with the given signature.
     *
     * @param signedData the signed JSON string (signed, not encrypted)
     * @param signature  the signature for the data, signed with the private key
     * @return true if the signature matches, false otherwise or if either argument is empty
     * @throws IOException if the public key cannot be generated
     */
    public static Boolean verifyPurchase(String signedData, String signature) throws IOException {
        // Null or empty input is rejected before the key is built, so it never reaches decoding or
        // an exception.
        if (TextUtils.isEmpty(signedData) || TextUtils.isEmpty(signature)) {
            Log.w(TAG, () -> getMissingDataMessage());
            return false;
        }

        // The key is rebuilt on every call; nothing is cached between purchases.
        PublicKey key = generatePublicKey();
        return verify(key, signedData, signature);
    }

    private static String returnInput(String input) {
        return input;
    }
}
