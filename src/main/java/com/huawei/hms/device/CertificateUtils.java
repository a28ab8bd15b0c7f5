package com.huawei.hms.device;

import android.content.Context;
import android.text.TextUtils;

import apkmanager.stringen.v1.StringDecoder;

import com.huawei.hms.support.log.HMSLog;
import com.huawei.hms.support.log.common.Base64;
import com.huawei.hms.utils.IOUtils;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.security.InvalidKeyException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.PublicKey;
import java.security.Signature;
import java.security.SignatureException;
import java.security.cert.Certificate;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * The tool class which conducts certificate authentication.
 */
public class CertificateUtils {
    public static String extractValue(String dnString, String dnSymbol) {
        int dnStart = dnString.toUpperCase(Locale.getDefault()).indexOf(dnSymbol + StringDecoder._se_v1("").intern());
        if (dnStart == -1) {
            return null;
        }
        int valueStart;
        int dnLen;
        int valueEnd = dnString.indexOf(StringDecoder._se_v1("").intern(), dnStart);
        dnLen = dnSymbol.length();
        valueStart = dnStart + dnLen + 1;
        if (valueEnd != -1) {
            return dnString.substring(valueStart, valueEnd);
        } else {
            return dnString.substring(valueStart);
        }
    }

    /**
     * Load certificate
     *
     * @param context system security context
     */
    public static X509Certificate loadCertificate(Context context) {
        return loadCertificateFromKeyStore(context, StringDecoder._se_v1("").intern());
    }

    public static X509Certificate loadCertificateFromKeyStore(Context context, String alias) {
        String tag = StringDecoder._se_v1("").intern();
        if (context == null || TextUtils.isEmpty(alias)) {
            HMSLog.e(tag, StringDecoder._se_v1("").intern());
            return null;
        }
        KeyStore keyStore;
        InputStream stream = null;
        // The key store is read from the app's assets.
        try {
            keyStore = KeyStore.getInstance(StringDecoder._se_v1("").intern());
            stream = context.getAssets().open(StringDecoder._se_v1("").intern());
            keyStore.load(stream, "".toCharArray());
            if (!keyStore.containsAlias(alias)) {
                HMSLog.e(tag, StringDecoder._se_v1("").intern() + alias);
                return null;
            }
            Certificate certificate = keyStore.getCertificate(alias);
            if (!(certificate instanceof X509Certificate)) {
                return null;
            }
            ((X509Certificate) certificate).checkValidity();
            return (X509Certificate) certificate;
        } catch (KeyStoreException | IOException | CertificateException | NoSuchAlgorithmException exception) {
            HMSLog.e(tag, StringDecoder._se_v1("").intern() + exception.getMessage());
        } finally {
            IOUtils.closeQuietly(stream);
        }
        return null;
    }

    /**
     * Parse x509 certificate from Base64
     *
     * @param x509Der x509 certificate Data
     * @return certificate after parsing
     */
    public static X509Certificate parseCertificateFromBase64(String x509Der) {
        if (TextUtils.isEmpty(x509Der)) {
            return null;
        }
        try {
            return parseCertificate(Base64.decode(x509Der));
        } catch (IllegalArgumentException exception) {
            HMSLog.e(StringDecoder._se_v1("").intern(),
                    StringDecoder._se_v1("").intern() + exception.getMessage());
        }
        return null;
    }

    public static X509Certificate parseCertificate(byte[] x509Der) {
        try {
            CertificateFactory certificateFactory = CertificateFactory.getInstance(StringDecoder._se_v1("")
                    .intern());
            return (X509Certificate) certificateFactory.generateCertificate(new ByteArrayInputStream(x509Der));
        } catch (CertificateException exception) {
            HMSLog.e(StringDecoder._se_v1("").intern(),
                    StringDecoder._se_v1("").intern() + exception.getMessage());
        }
        return null;
    }

    /**
     * Check whether the certificate is a valid CA certificate
     *
     * @param certificate x509 certificate
     */
    public static boolean isCaCertificate(X509Certificate certificate) {
        if (certificate == null) {
            return false;
        }
        // Check whether the basic constraint extensions include the ca identifier.
        if (certificate.getBasicConstraints() == -1) {
            return false;
        }
        boolean[] keyUsage = certificate.getKeyUsage();
        // Check whether the keyCertSign field of the KeyUsage extension is valid.
        return keyUsage != null && (keyUsage.length > 5) && keyUsage[5];
    }

    /**
     * Check whether a subject attribute of the certificate matches the passed identifier
     *
     * @param certificate x509 certificate
     * @param identifier expected attribute value
     * @return Verification results
     */
    public static boolean matchesSubjectIdentifier(X509Certificate certificate, String identifier) {
        return matchesSubjectAttributeValue(certificate, StringDecoder._se_v1("").intern(), identifier);
    }

    /**
     * The certificate verifies the signature data and whether the signature data
     * matches with base64
     *
     * @param certificate certificate
     * @param data to be verified
     * @param signature signature
     * @return Verification results
     */
    public static boolean verifySignatureBase64(X509Certificate certificate, String data, String signature) {
        try {
            return verifySignature(certificate, data.getBytes(StringDecoder._se_v1("").intern()), Base64.decode(signature));
        } catch (UnsupportedEncodingException | IllegalArgumentException exception) {
            HMSLog.e(StringDecoder._se_v1("").intern(),
                    StringDecoder._se_v1("").intern() + exception.getMessage());
        }
        return false;
    }

    /**
     * The certificate verifies the signature data and whether the signature data matches
     *
     * @param certificate certificate
     * @param data byte[]
     * @param signature byte[]
     * @return Verification results
     */
    public static boolean verifySignature(X509Certificate certificate, byte[] data, byte[] signature) {
        try {
            // Verify with the certificate's signature algorithm and public key.
            Signature sig = Signature.getInstance(certificate.getSigAlgName());
            sig.initVerify(certificate.getPublicKey());
            sig.update(data);
            return sig.verify(signature);
        } catch (NoSuchAlgorithmException | SignatureException | InvalidKeyException exception) {
            HMSLog.e(StringDecoder._se_v1("").intern(),
                    StringDecoder._se_v1("").intern() + exception.getMessage());
        }
        return false;
    }

    /**
     * Check whether the certificate chain is valid
     *
     * @param certificate certificate whose public key verifies the first chain entry
     * @param chainCert   The certificate chain, each entry signed by the previous one.
     * @return Verification results
     */
    public static boolean verifyCertificateChain(X509Certificate certificate, List<X509Certificate> chainCert) {
        if (chainCert == null || chainCert.size() == 0) {
            return false;
        }
        String tag = StringDecoder._se_v1("").intern();
        if (certificate == null) {
            HMSLog.e(tag, StringDecoder._se_v1("").intern());
            return false;
        }
        PublicKey parent = certificate.getPublicKey();
        for (X509Certificate cert : chainCert) {
            if (cert == null) {
                return false;
            }
            try {
                // Time verification
                cert.checkValidity();
                cert.verify(parent);
                parent = cert.getPublicKey();
            } catch (CertificateException | NoSuchAlgorithmException | InvalidKeyException | NoSuchProviderException |
                    SignatureException exception) {
                HMSLog.e(tag, StringDecoder._se_v1("").intern() + exception.getMessage());
                return false;
            }
        }
        return isCaChain(chainCert);
    }

    /**
     * Check whether the certificate is the CA certificate
     *
     * @param chainCert x509 certificate
     */
    public static boolean isCaChain(List<X509Certificate> chainCert) {
        // Every certificate except the last one must be a ca certificate.
        for (int i = 0; i < chainCert.size() - 1; i++) {
            if (!isCaCertificate(chainCert.get(i))) {
                return false;
            }
        }
        return true;
    }

    /**
     * parse x509 certificate
     *
     * @param chain chain
     * @return List<X509Certificate> List
     */
    public static List<X509Certificate> parseCertificateChain(String chain) {
        List<String> certs = splitJsonArray(chain);
        return parseCertificates(certs);
    }

    public static List<X509Certificate> parseCertificates(List<String> x509Ders) {
        List<X509Certificate> certificates = new ArrayList<>(x509Ders.size());
        for (String der : x509Ders) {
            certificates.add(parseCertificateFromBase64(der));
        }
        return certificates;
    }

    /**
     * Check that the subject attribute value of the certificate matches the configured string
     *
     * @param certificate x509 certificate
     * @param attrValue Subject attribute value
     * @return Verification result
     */
    public static boolean matchesSubjectAttribute(X509Certificate certificate, String attrValue) {
        return matchesSubjectAttributeValue(certificate, StringDecoder._se_v1("").intern(), attrValue);
    }

    /**
     * Check that the subject attribute value of the certificate matches the configured string
     *
     * @param certificate x509 certificate
     * @param attributeKey Subject attribute
     * @param attributeValue Subject attribute value
     * @return Verification result
     */
    public static boolean matchesSubjectAttributeValue(X509Certificate certificate, String attributeKey, String attributeValue) {
        if (certificate == null || TextUtils.isEmpty(attributeKey) || TextUtils.isEmpty(attributeValue)) {
            return false;
        }
        String subjectDN = certificate.getSubjectDN().getName();
        String extractValue = extractValue(subjectDN, attributeKey);
        return attributeValue.equals(extractValue);
    }

    /**
     * Parse json array
     *
     * @param jsonArrayString json arrary
     * @return parse result
     */
    public static List<String> splitJsonArray(String jsonArrayString) {
        try {
            JSONArray array = new JSONArray(jsonArrayString);
            if (array.length() <= 1) {
                return Collections.emptyList();
            }
            List<String> arrayList = new ArrayList<>(array.length());
            for (int i = 0; i < array.length(); i++) {
                arrayList.add(array.getString(i));
            }
            return arrayList;
        } catch (JSONException e) {
            HMSLog.e(StringDecoder._se_v1("").intern(),
                    StringDecoder._se_v1("").intern() + e.getMessage());
        }
        return Collections.emptyList();
    }
}
