package com.huawei.updatesdk.pkgcert;

import static org.junit.Assert.assertNull;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CertificateReaderTest {
    // The parser class name is hidden (""), so no certificates are read (CertificateReader:73)
    @Test
    public void hiddenParserGivesEmptyResult() {
        CertificateReader.CertInfo info = CertificateReader.readCertificates(new File("x.apk"));
        assertNull(info.signerKeys);
        assertNull(info.hashes);
    }
}
