/*
 * Derives a request that carries the appkey header and, when a body is present, an encrypted body.
 * It then sends that request down the chain and decrypts the answer with the same key. Cipher
 * errors are rethrown as IOException, so they follow the chain's normal error path.
 */
package com.getui.gtc.base.http.crypt;

import com.getui.gtc.base.crypt.CryptTools;
import com.getui.gtc.base.http.Interceptor;
import com.getui.gtc.base.http.Request;
import com.getui.gtc.base.http.RequestBody;
import com.getui.gtc.base.http.Response;

import java.io.IOException;
import java.security.GeneralSecurityException;
import java.security.SecureRandom;
import java.util.Arrays;

import javax.crypto.SecretKey;
import javax.crypto.spec.IvParameterSpec;

/**
 * Encrypts the request body and decrypts the answer with AES/CBC; the key is the first 16 bytes of
 * SHA-256(appSecret), the IV leads each body, and the app key goes in the "appkey" header.
 */
public class PtRASCryptoInterceptor implements Interceptor {
    private static final String TRANSFORMATION = "AES/CBC/PKCS5Padding";
    private final String appSecret;
    private final String appKey;

    public PtRASCryptoInterceptor(String appSecret, String appKey) {
        this.appSecret = appSecret;
        this.appKey = appKey;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        try {
            // The key is rebuilt on every call. String.valueOf turns a null secret into the text
            // "null", and getBytes uses the platform default charset.
            SecretKey key = CryptTools.wrapperKey("AES", Arrays.copyOf(CryptTools.digest("SHA-256", String.valueOf(appSecret).getBytes()), 16));
            Request.Builder builder = request.newBuilder().header("appkey", String.valueOf(appKey));
            if (request.body != null) {
                byte[] iv = new byte[16];
                new SecureRandom().nextBytes(iv);
                byte[] sealed = CryptTools.encrypt(TRANSFORMATION, key, new IvParameterSpec(iv), request.body.content);
                // The body becomes the IV followed by the ciphertext, and its content type is
                // kept. For example, a 5-byte body pads to 16 bytes, so 32 bytes are sent.
                byte[] out = new byte[16 + sealed.length];
                System.arraycopy(iv, 0, out, 0, 16);
                System.arraycopy(sealed, 0, out, 16, sealed.length);
                builder.body(new RequestBody(request.body.contentType, out));
            }
            Response response = chain.proceed(builder.build());
            byte[] body = response.getBody();
            // Error statuses, missing bodies, and bodies too short to hold an IV are returned as
            // received, without decryption.
            if (response.code >= 400 || body == null || body.length < 16) {
                return response;
            }
            // The first 16 bytes are taken as the IV and the rest as ciphertext, the same layout
            // used for the request.
            byte[] plain = CryptTools.decrypt(TRANSFORMATION, key, new IvParameterSpec(Arrays.copyOf(body, 16)),
                    Arrays.copyOfRange(body, 16, body.length));
            return new Response(response.code, plain);
        } catch (GeneralSecurityException e) {
            throw new IOException(e);
        }
    }
}
