/*
 * Checks an TLS peer's host name against its leaf certificate and logs the certificate subject.
 * The check passes unless an SSLException is thrown.
 */
package unnamed;

import java.security.cert.X509Certificate;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLException;
import javax.net.ssl.SSLSession;

public class CertificateHostnameVerifier implements HostnameVerifier {
    @Override
    public final boolean verify(String hostName, SSLSession session) {
        try {
            // The first entry of the peer chain is the peer's own certificate.
            // SSLPeerUnverifiedException is an SSLException, so an unverified peer yields false.
            X509Certificate certificate = (X509Certificate) session.getPeerCertificates()[0];
            com.huawei.secure.android.common.ssl.util.h.a("", "verify: certificate is : " + certificate.getSubjectDN().getName());
            // The outcome rests on whether ku.a throws. Exceptions other than SSLException are not
            // caught here and reach the caller.
            ku.a(hostName, certificate, true);
            return true;
        } catch (SSLException exception) {
            com.huawei.secure.android.common.ssl.util.h.b("", "SSLException : " + exception.getMessage());
            return false;
        }
    }
}
