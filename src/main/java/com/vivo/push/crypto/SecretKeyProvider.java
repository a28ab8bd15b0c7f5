package com.vivo.push.crypto;

/** A holder of the client's secret key. */
public interface SecretKeyProvider {
}
