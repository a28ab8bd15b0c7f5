/*
 * Obtains one symmetric key from the platform keystore and keeps it in secretKey. The constructor
 * loads the keystore first and then asks for the key. The key is read from the keystore when its
 * alias already exists, or else generated as a 256-bit key with a fixed block mode and padding.
 * Every failure is logged and swallowed, so keyStore or secretKey can stay null after
 * construction.
 */
package com.vivo.push.crypto;

import android.security.keystore.KeyGenParameterSpec;

import apkmanager.stringen.v1.StringDecoder;

import com.vivo.push.util.LogUtil;

import java.security.KeyStore;

import javax.crypto.KeyGenerator;
import javax.crypto.SecretKey;

public final class AesKeyStore implements SecretKeyProvider {
    private KeyStore keyStore;
    private SecretKey secretKey;

    public AesKeyStore() {
        initKeyStore();
        getOrCreateKey();
    }

    private void initKeyStore() {
        try {
            this.keyStore = KeyStore.getInstance(StringDecoder._se_v1("").intern());
            // load(null) opens the store with no input stream or password; if it throws, keyStore
            // still holds the instance and the error is only logged.
            this.keyStore.load(null);
        } catch (Exception e) {
            e.printStackTrace();
            String message = StringDecoder._se_v1("").intern() + e.getMessage();
            LogUtil.error(StringDecoder._se_v1("").intern(), message);
        }
    }

    private SecretKey getOrCreateKey() {
        try {
            // A cached key skips all keystore access; secretKey is set only by the two branches
            // below.
            if (this.secretKey != null) {
                return this.secretKey;
            }
            if (!hasKey()) {
                KeyGenerator keyGenerator = KeyGenerator.getInstance(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern());
                // purposes 3: encrypt | decrypt
                keyGenerator.init(new KeyGenParameterSpec.Builder(StringDecoder._se_v1("").intern(), 3).setBlockModes(StringDecoder._se_v1("").intern()).setEncryptionPaddings(StringDecoder._se_v1("").intern()).setKeySize(256).build());
                this.secretKey = keyGenerator.generateKey();
            } else {
                this.secretKey = loadKey();
            }
            return this.secretKey;
        } catch (Exception e) {
            e.printStackTrace();
            String message = StringDecoder._se_v1("").intern() + e.getMessage();
            LogUtil.error(StringDecoder._se_v1("").intern(), message);
            // On error secretKey is left unset, so a later call tries again.
            return null;
        }
    }

    private boolean hasKey() {
        try {
            // Loads the keystore lazily so this check still works if the constructor's load
            // failed; an exception here yields false, which makes getOrCreateKey generate a new
            // key.
            if (this.keyStore == null) {
                initKeyStore();
            }
            return this.keyStore.containsAlias(StringDecoder._se_v1("").intern());
        } catch (Exception e) {
            e.printStackTrace();
            String message = StringDecoder._se_v1("").intern() + e.getMessage();
            LogUtil.error(StringDecoder._se_v1("").intern(), message);
            return false;
        }
    }

    private SecretKey loadKey() {
        try {
            // A missing entry, or one that is not a secret-key entry, throws inside the try and
            // ends as null.
            return ((KeyStore.SecretKeyEntry) this.keyStore.getEntry(StringDecoder._se_v1("").intern(), null)).getSecretKey();
        } catch (Exception e) {
            e.printStackTrace();
            String message = StringDecoder._se_v1("").intern() + e.getMessage();
            LogUtil.error(StringDecoder._se_v1("").intern(), message);
            return null;
        }
    }
}
