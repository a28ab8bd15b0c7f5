/*
 * Signs strings with a private key kept in the platform keystore and verifies signatures against a
 * supplied public key. The keystore, the certificate subject and both cached keys are static, so
 * all instances share them. The constructor loads the keystore and subject, then creates a key
 * pair with a self-signed certificate under a fixed alias if that alias is absent. getPrivateKey
 * and getPublicKey read that entry lazily, generating the pair first when needed, and sign depends
 * on getPrivateKey. Every error is logged and turned into null or false.
 */
package com.vivo.push.crypto;

import android.content.Context;
import android.security.KeyPairGeneratorSpec;
import android.text.TextUtils;
import android.util.Base64;

import apkmanager.stringen.v1.StringDecoder;

import com.vivo.push.util.LogUtil;

import java.math.BigInteger;
import java.security.KeyPairGenerator;
import java.security.KeyStore;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.Signature;
import java.util.Calendar;

import javax.security.auth.x500.X500Principal;

public final class CertificateSigner implements Signer {
    /**
     * Static caches shared by every instance; once filled they are returned without touching the
     * keystore again, even when a later instance has a different context.
     */
    private static PrivateKey privateKey;
    private static PublicKey publicKey;
    /**
     * Passed to key generation; when it is null no key pair is created and getPrivateKey returns
     * null.
     */
    private Context context;
    private static KeyStore keyStore;
    private static X500Principal subject;

    public CertificateSigner(Context context) {
        this.context = context;
        try {
            initKeyStore();
            generateKeyPair(context);
        } catch (Exception e) {
            e.printStackTrace();
            String message = StringDecoder._se_v1("").intern() + e.getMessage();
            LogUtil.error(StringDecoder._se_v1("").intern(), message);
        }
    }

    /**
     * An empty alias or any keystore error counts as absent, which sends callers into
     * generateKeyPair.
     */
    private static boolean hasAlias(String alias) {
        if (TextUtils.isEmpty(alias)) {
            return false;
        }
        try {
            if (keyStore == null) {
                initKeyStore();
            }
            return keyStore.containsAlias(alias);
        } catch (Exception e) {
            e.printStackTrace();
            String message = StringDecoder._se_v1("").intern() + e.getMessage();
            LogUtil.error(StringDecoder._se_v1("").intern(), message);
            return false;
        }
    }

    private static void generateKeyPair(Context context) {
        String alias = StringDecoder._se_v1("").intern();
        String tag = StringDecoder._se_v1("").intern();
        try {
            // Without a context nothing is generated; the method only logs and returns.
            if (context == null) {
                LogUtil.debug(tag, "");
            } else if (!hasAlias(alias)) {
                Calendar start = Calendar.getInstance();
                Calendar end = Calendar.getInstance();
                // certificate valid for 999 years
                end.add(1, 999);
                // subject comes from the static field set in initKeyStore, so that method must
                // have run first.
                KeyPairGeneratorSpec spec = new KeyPairGeneratorSpec.Builder(context.getApplicationContext()).setAlias(alias).setSubject(subject).setSerialNumber(BigInteger.valueOf(1337L)).setStartDate(start.getTime()).setEndDate(end.getTime()).build();
                KeyPairGenerator generator = KeyPairGenerator.getInstance(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern());
                generator.initialize(spec);
                // The returned pair is discarded; the getters read it back from the keystore by
                // alias.
                generator.generateKeyPair();
            } else {
                LogUtil.debug(tag, "");
            }
        } catch (Exception e) {
            e.printStackTrace();
            LogUtil.error(tag, StringDecoder._se_v1("").intern() + e.getMessage());
        }
    }

    private static void initKeyStore() {
        try {
            keyStore = KeyStore.getInstance(StringDecoder._se_v1("").intern());
            keyStore.load(null);
            // subject is assigned only after the load succeeds; each construction reassigns both
            // keyStore and subject.
            subject = new X500Principal(StringDecoder._se_v1("").intern());
        } catch (Exception e) {
            e.printStackTrace();
            String message = StringDecoder._se_v1("").intern() + e.getMessage();
            LogUtil.error(StringDecoder._se_v1("").intern(), message);
        }
    }

    private static PrivateKey getPrivateKey(Context context) {
        String alias = StringDecoder._se_v1("").intern();
        String tag = StringDecoder._se_v1("").intern();
        try {
            if (privateKey != null) {
                return privateKey;
            }
            // Returns null when context is null, when the alias still has no entry after
            // generation, or when the entry is not a private-key entry.
            if (context == null) {
                LogUtil.debug(tag, StringDecoder._se_v1("").intern());
            } else {
                if (!hasAlias(alias)) {
                    generateKeyPair(context);
                }
                KeyStore.Entry entry = keyStore.getEntry(alias, null);
                if (entry instanceof KeyStore.PrivateKeyEntry) {
                    privateKey = ((KeyStore.PrivateKeyEntry) entry).getPrivateKey();
                    return privateKey;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            LogUtil.error(tag, StringDecoder._se_v1("").intern() + e.getMessage());
        }
        return null;
    }

    @Override // com.vivo.push.crypto.Signer
    public final String sign(String content) {
        String tag = StringDecoder._se_v1("").intern();
        try {
            // Empty or null content, or no available private key, yields null; the second
            // getPrivateKey call below just returns the cached key.
            if (!TextUtils.isEmpty(content) && getPrivateKey(this.context) != null) {
                byte[] bytes = content.getBytes(StringDecoder._se_v1("").intern());
                PrivateKey key = getPrivateKey(this.context);
                Signature signature = Signature.getInstance(StringDecoder._se_v1("").intern());
                signature.initSign(key);
                signature.update(bytes);
                // NO_WRAP produces Base64 without line breaks, so the signature is a single line.
                String signed = Base64.encodeToString(signature.sign(), Base64.NO_WRAP);
                // Logs the content's hash code rather than the content itself.
                LogUtil.debug(tag, content.hashCode() + StringDecoder._se_v1("").intern() + signed);
                return signed;
            }
            return null;
        } catch (Exception e) {
            e.printStackTrace();
            LogUtil.error(tag, StringDecoder._se_v1("").intern() + e.getMessage());
            return null;
        }
    }

    /**
     * Takes the public key from the certificate of the private-key entry and caches it. Unlike
     * getPrivateKey it passes context to generateKeyPair without checking it; with a null context
     * that call only logs, the entry stays missing and the result is null.
     */
    @Override // com.vivo.push.crypto.Signer
    public final PublicKey getPublicKey() {
        String alias = StringDecoder._se_v1("").intern();
        try {
            if (publicKey != null) {
                return publicKey;
            }
            if (!hasAlias(alias)) {
                generateKeyPair(this.context);
            }
            KeyStore.Entry entry = keyStore.getEntry(alias, null);
            if (entry instanceof KeyStore.PrivateKeyEntry) {
                publicKey = ((KeyStore.PrivateKeyEntry) entry).getCertificate().getPublicKey();
                return publicKey;
            }
            return null;
        } catch (Exception e) {
            e.printStackTrace();
            String message = StringDecoder._se_v1("").intern() + e.getMessage();
            LogUtil.error(StringDecoder._se_v1("").intern(), message);
            return null;
        }
    }

    /**
     * Does not use the keystore or the caches: it checks signatureBytes over data with the given
     * key, and returns false both for a bad signature and for any error such as a null key.
     */
    @Override // com.vivo.push.crypto.Signer
    public final boolean verify(byte[] data, PublicKey key, byte[] signatureBytes) {
        try {
            Signature signature = Signature.getInstance(StringDecoder._se_v1("").intern());
            signature.initVerify(key);
            signature.update(data);
            return signature.verify(signatureBytes);
        } catch (Exception e) {
            e.printStackTrace();
            String message = StringDecoder._se_v1("").intern() + e.getMessage();
            LogUtil.error(StringDecoder._se_v1("").intern(), message);
            return false;
        }
    }
}
