/*
 * Keeps one symmetric key per install, wrapped with a server-supplied public key, and holds both
 * in private SharedPreferences. init builds the single instance. Its constructor first loads any
 * stored value and keys. It then wraps an existing unwrapped key, or generates and wraps a new key
 * when a public key is cached. Otherwise it clears the store, downloads the public key over HTTP
 * and tries again. Callers must call init before getInstance, then use encrypt for payloads and
 * getEncodedEncryptedAesKey for the wrapped key that goes with them.
 */
package com.meizu.cloud.pushsdk.http;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Base64;

import apkmanager.stringen.v1.StringDecoder;

import com.meizu.cloud.pushinternal.DebugLogger;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.ProtocolException;
import java.net.URL;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.KeyFactory;
import java.security.NoSuchAlgorithmException;
import java.security.PublicKey;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.KeyGenerator;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import org.json.JSONObject;

public class SecureKeyManager {

    /**
     * Created once by init under lock; getInstance only reads it.
     */
    private static SecureKeyManager instance;
    private static final Object lock = new Object();

    private final SharedPreferences prefs;
    private final SharedPreferences publicKeyPrefs;


    /**
     * Bytes of the string last given to setValue or loaded from prefs; stays null when nothing is
     * stored.
     */
    private byte[] plainValue;
    /**
     * Raw key bytes; encrypt refuses to work while this is null or empty.
     */
    private byte[] symmetricKey;
    /**
     * Base64 NO_WRAP text bytes of the raw key and of the wrapped key, kept beside the decoded
     * forms so the wrapped key can be returned as-is.
     */
    private byte[] encodedSymmetricKey, encodedEncryptedSymmetricKey;
    private byte[] encryptedSymmetricKey;
    private long timestamp = 0;

    /**
     * Throws IllegalStateException until init has created the instance.
     */
    public static SecureKeyManager getInstance() {
        if (instance == null) {
            throw new IllegalStateException(StringDecoder._se_v1("").intern());
        }
        return instance;
    }

    private SecureKeyManager(Context context) {
        prefs = context.getSharedPreferences(StringDecoder._se_v1("").intern(), Context.MODE_PRIVATE);
        publicKeyPrefs = context.getSharedPreferences(StringDecoder._se_v1("").intern(), Context.MODE_PRIVATE);
        // Parses a stored string as an int and discards the result, so a non-numeric stored value
        // throws NumberFormatException out of the constructor and out of init.
        Integer.parseInt(prefs.getString(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern()));
        prefs.getLong(StringDecoder._se_v1("").intern(), 0);
        // Must run before the branch below, which decides what to do from the persisted key
        // fields.
        loadStoredKeys();
        if (symmetricKey != null && symmetricKey.length != 0) {
            // Key present but not yet encrypted: encrypt it if a public key is available
            if ((encryptedSymmetricKey == null || encryptedSymmetricKey.length == 0)
                    && (publicKey = loadPublicKey(context)) != null) {
                encryptSymmetricKeyWithPublicKey();
            }
        } else if ((publicKey = loadPublicKey(context)) != null) {
            setupKeys();
        } else {
            // Nothing usable is stored, so the old value and wrapped key are dropped before the
            // download.
            prefs.edit().clear().apply();
            try {
                fetchPublicKey();
                // fetchPublicKey saves with apply(), which updates the in-memory preferences at
                // once, so this reload can already see the new entry.
                if ((publicKey = loadPublicKey(context)) != null) {
                    setupKeys();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Reads one byte at a time until end of stream and decodes with the platform default charset.
     * Returns null on a read error and leaves closing the input stream to the caller.
     */
    private String readStream(InputStream is) {
        ByteArrayOutputStream bo = new ByteArrayOutputStream();
        try{
            int i = is.read();
            while(i != -1) {
                bo.write(i);
                i = is.read();
            }
            return bo.toString();
        } catch( IOException e ){
            return null;
        } finally{
            try {
                bo.close();
            } catch( IOException e ) {
            }
        }
    }

    /**
     * Double-checked creation: only the first call's context is used, and later calls do nothing.
     */
    public static void init(Context context) {
        if (instance == null) {
            synchronized (lock) {
                if (instance == null) {
                    instance = new SecureKeyManager(context);
                }
            }
        }
    }

    /**
     * Set in the constructor and read by encryptSymmetricKeyWithPublicKey, so it must be assigned
     * before any wrap.
     */
    private PublicKey publicKey;

    /**
     * Returns null when no key is stored or the key factory rejects the bytes. A malformed Base64
     * string makes Base64.decode throw IllegalArgumentException, which is not caught here.
     */
    private PublicKey loadPublicKey(Context context) {
        logDebug(StringDecoder._se_v1("").intern());
        String publicKeyBase64String = publicKeyPrefs.getString(StringDecoder._se_v1("").intern(), "");
        if (!TextUtils.isEmpty(publicKeyBase64String)) {
            try {
                byte[] publicKeyBytes = Base64.decode(publicKeyBase64String, Base64.NO_WRAP);
                KeyFactory keyFactory = KeyFactory.getInstance(StringDecoder._se_v1("").intern());
                PublicKey publicKey = keyFactory.generatePublic(new X509EncodedKeySpec(publicKeyBytes));
                return publicKey;
            } catch (NoSuchAlgorithmException e) {
                e.printStackTrace();
            } catch (InvalidKeySpecException e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    private void logDebug(String message) {
        DebugLogger.d(StringDecoder._se_v1("").intern(), message);
    }

    private void logError(String message) {
        DebugLogger.e(StringDecoder._se_v1("").intern(), message);
    }

    /**
     * Returns quietly if the URL cannot be built. If setting the method fails, the connection
     * keeps its default. The public key is stored only when the JSON body's code field equals 200;
     * bad JSON is logged, not thrown.
     */
    private void fetchPublicKey() throws IOException {
        // Logic to fetch the public key from the server.
        URL url = null;
        try {
            url = new URL(StringDecoder._se_v1("").intern());
        } catch (MalformedURLException e) {
            return;
        }
        HttpURLConnection mConnection = (HttpURLConnection) url.openConnection();
        InputStream stream = null;
        mConnection.setDoInput(true);
        mConnection.setUseCaches(false);
        try {
            mConnection.setRequestMethod(StringDecoder._se_v1("").intern());
        } catch (ProtocolException e) {
            e.printStackTrace();
        }
        mConnection.setRequestProperty(StringDecoder._se_v1("").intern(), StringDecoder._se_v1("").intern());
        try {
            // Opens the connection. For error statuses getInputStream below throws IOException,
            // which reaches the constructor after the finally block runs.
            int responseCode = mConnection.getResponseCode();
            logDebug(StringDecoder._se_v1("").intern() + responseCode);
            stream = mConnection.getInputStream();
            if (stream != null) {
                String mResult = readStream(stream);
                logDebug(StringDecoder._se_v1("").intern() + mResult);

                if (!TextUtils.isEmpty(mResult)) {
                    try {
                        JSONObject dataResult = new JSONObject(mResult);
                        int code = dataResult.getInt(StringDecoder._se_v1("").intern());
                        if (code == 200) {
                            String publicKey = dataResult.getString(StringDecoder._se_v1("").intern());
                            // save public key in shared preferences
                            SharedPreferences.Editor editor = publicKeyPrefs.edit();
                            editor.putString(StringDecoder._se_v1("").intern(), publicKey);
                            editor.apply();
                        }
                    } catch (Exception e) {
                        logError(StringDecoder._se_v1("").intern() + e.getMessage());
                    }
                }
            }
        } finally {
            // Runs on success and on failure, so the stream is closed and the connection released
            // either way.
            if (stream != null) {
                try {
                    stream.close();
                } catch (IOException e) {
                }
            }
            mConnection.disconnect();
        }
    }

    /**
     * Reads the three entries on their own; an empty string counts as absent and leaves the
     * matching fields null.
     */
    private void loadStoredKeys() {
        logDebug(StringDecoder._se_v1("").intern());
        String valueStr = prefs.getString(StringDecoder._se_v1("").intern(), "");
        logDebug(StringDecoder._se_v1("").intern() + valueStr);
        if (!TextUtils.isEmpty(valueStr)) {
            plainValue = valueStr.getBytes();
        }
        String keyStr = prefs.getString(StringDecoder._se_v1("").intern(), "");
        logDebug(StringDecoder._se_v1("").intern() + keyStr);
        if (!TextUtils.isEmpty(keyStr)) {
            encodedEncryptedSymmetricKey = keyStr.getBytes();
            encryptedSymmetricKey = Base64.decode(encodedEncryptedSymmetricKey, Base64.NO_WRAP);
        }

        String symmetricKeyStr = prefs.getString(StringDecoder._se_v1("").intern(), "");
        logDebug(StringDecoder._se_v1("").intern());
        if (!TextUtils.isEmpty(symmetricKeyStr)) {
            encodedSymmetricKey = symmetricKeyStr.getBytes();
            symmetricKey = Base64.decode(encodedSymmetricKey, Base64.NO_WRAP);
            logDebug(StringDecoder._se_v1("").intern());
        }
    }

    /**
     * The key is generated before wrapping because the wrap step encrypts the symmetricKey field.
     */
    private void setupKeys() {
        generateSymmetricKey();
        encryptSymmetricKeyWithPublicKey();
    }

    private void generateSymmetricKey() {
        try {
            KeyGenerator keyGen = KeyGenerator.getInstance(StringDecoder._se_v1("").intern());
            // 128 bits gives a 16-byte key, whose NO_WRAP Base64 form is 24 characters.
            keyGen.init(128);
            symmetricKey = keyGen.generateKey().getEncoded();
            encodedSymmetricKey = Base64.encode(symmetricKey, Base64.NO_WRAP);
            logDebug(StringDecoder._se_v1("").intern());

            // Save generated key to SharedPreferences
            SharedPreferences.Editor editor = prefs.edit();
            editor.putString(StringDecoder._se_v1("").intern(), new String(encodedSymmetricKey));
            editor.apply();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Needs both publicKey and symmetricKey. On a caught crypto error nothing is saved, and the
     * wrapped-key fields keep their earlier values.
     */
    private void encryptSymmetricKeyWithPublicKey() {
        try {
            Cipher cipher = Cipher.getInstance(StringDecoder._se_v1("").intern());
            cipher.init(Cipher.ENCRYPT_MODE, publicKey);
            encryptedSymmetricKey = cipher.doFinal(symmetricKey);
            encodedEncryptedSymmetricKey = Base64.encode(encryptedSymmetricKey, Base64.NO_WRAP);
            logDebug(StringDecoder._se_v1("").intern() + new String(encodedEncryptedSymmetricKey));
            // Save encrypted key to SharedPreferences
            SharedPreferences.Editor editor = prefs.edit();
            // Persisted so a later start finds the wrapped key and skips wrapping again.
            editor.putString(StringDecoder._se_v1("").intern(), new String(encodedEncryptedSymmetricKey));
            editor.apply();

        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (NoSuchPaddingException e) {
            e.printStackTrace();
        } catch (BadPaddingException e) {
            e.printStackTrace();
        } catch (IllegalBlockSizeException e) {
            e.printStackTrace();
        } catch (InvalidKeyException e) {
            e.printStackTrace();
        }
    }

    /**
     * A null value throws NullPointerException. The stored text round-trips through the default
     * charset.
     */
    public void setValue(String value) {
        plainValue = value.getBytes();
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(StringDecoder._se_v1("").intern(), new String(plainValue));
        editor.apply();
    }

    /**
     * Returns null when no key exists, when the input is null or empty, or when any caught cipher
     * error occurs, so callers must check for null.
     */
    public byte[] encrypt(byte[] value) {
        if (symmetricKey == null || symmetricKey.length == 0) {
            logError(StringDecoder._se_v1("").intern());
            return null;
        }
        if (value == null || value.length == 0) {
            logError(StringDecoder._se_v1("").intern());
            return null;
        }
        // Encrypt the value with the symmetric key, which also serves as the IV.
        logDebug(StringDecoder._se_v1("").intern());
        logDebug(StringDecoder._se_v1("").intern());
        try {
            Cipher cipher = Cipher.getInstance(StringDecoder._se_v1("").intern());
            // The IV must match the cipher block; a 16-byte key from generateSymmetricKey gives a
            // 16-byte IV.
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(symmetricKey, StringDecoder._se_v1("").intern()), new IvParameterSpec(symmetricKey));
            byte[] encryptedData = cipher.doFinal(value);
            logDebug(StringDecoder._se_v1("").intern() + new String(Base64.encode(encryptedData, Base64.NO_WRAP)));
            logDebug(StringDecoder._se_v1("").intern());
            return encryptedData;
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (NoSuchPaddingException e) {
            e.printStackTrace();
        } catch (InvalidKeyException e) {
            e.printStackTrace();
        } catch (BadPaddingException e) {
            e.printStackTrace();
        } catch (IllegalBlockSizeException e) {
            e.printStackTrace();
        } catch (InvalidAlgorithmParameterException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Null until a wrap has succeeded or a wrapped key was loaded from prefs.
     */
    public byte[] getEncodedEncryptedAesKey() {
        return encodedEncryptedSymmetricKey;
    }

    /**
     * Returns the field itself, so callers share the array rather than getting a copy.
     */
    public byte[] getValue() {
        return plainValue;
    }
}
