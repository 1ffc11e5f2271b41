/*
 * Provides a TLS socket factory that accepts server certificates chaining either to the platform's
 * default roots or to one embedded root certificate. It is meant for devices where MRGS reports
 * that this root is not supported. The companion's provide() is the entry point: it returns null
 * when no extra factory is needed, and otherwise returns one lazily built shared instance.
 * Building that instance creates the merged trust store once, and every socket and cipher-suite
 * call then goes to that context's own factory.
 */
package games.my.mrgs.internal.api

import android.util.Log
import games.my.mrgs.MRGS
import java.net.InetAddress
import java.net.Socket
import java.security.KeyStore
import java.security.cert.CertificateFactory
import javax.net.ssl.SSLContext
import javax.net.ssl.SSLSocketFactory
import javax.net.ssl.TrustManagerFactory
import javax.net.ssl.X509TrustManager

/**
 * The socket factory for devices whose system does not trust the ISRG root: servers are verified
 * against the system's roots and the ISRG root.
 */
internal class NoSslTrustingFactory private constructor(): SSLSocketFactory() {

    companion object {
        /**
         * Built at most once, under a lock, on first access. Because construction parses the
         * certificate and fills the key store, any failure is thrown here, inside provide()'s try.
         * Kotlin's lazy does not cache a thrown exception, so the next call tries to build it
         * again.
         */
        private val singleInstance by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
            NoSslTrustingFactory()
        }

        @JvmStatic
        fun provide(): NoSslTrustingFactory? {
            return try {
                // A true result means the system already trusts the root, so null tells callers to
                // keep their default factory.
                MRGS.isISRGSupported().let {
                    if (it) null else singleInstance
                }
            } catch (e: Exception) {
                // Logs any failure, whether from the support check or from building the trust
                // store, and falls back to null instead of throwing to the caller.
                Log.e("MRGService", "Couldn't create NoSslTrustingFactory", e)
                null
            }
        }

        /** The ISRG Root X1 certificate, which the system's store holds from Android 7.1.1. */
        private const val ISRG_ROOT_X1 = """-----BEGIN CERTIFICATE-----
MIIFazCCA1OgAwIBAgIRAIIQz7DSQONZRGPgu2OCiwAwDQYJKoZIhvcNAQELBQAw
TzELMAkGA1UEBhMCVVMxKTAnBgNVBAoTIEludGVybmV0IFNlY3VyaXR5IFJlc2Vh
cmNoIEdyb3VwMRUwEwYDVQQDEwxJU1JHIFJvb3QgWDEwHhcNMTUwNjA0MTEwNDM4
WhcNMzUwNjA0MTEwNDM4WjBPMQswCQYDVQQGEwJVUzEpMCcGA1UEChMgSW50ZXJu
ZXQgU2VjdXJpdHkgUmVzZWFyY2ggR3JvdXAxFTATBgNVBAMTDElTUkcgUm9vdCBY
MTCCAiIwDQYJKoZIhvcNAQEBBQADggIPADCCAgoCggIBAK3oJHP0FDfzm54rVygc
h77ct984kIxuPOZXoHj3dcKi/vVqbvYATyjb3miGbESTtrFj/RQSa78f0uoxmyF+
0TM8ukj13Xnfs7j/EvEhmkvBioZxaUpmZmyPfjxwv60pIgbz5MDmgK7iS4+3mX6U
A5/TR5d8mUgjU+g4rk8Kb4Mu0UlXjIB0ttov0DiNewNwIRt18jA8+o+u3dpjq+sW
T8KOEUt+zwvo/7V3LvSye0rgTBIlDHCNAymg4VMk7BPZ7hm/ELNKjD+Jo2FR3qyH
B5T0Y3HsLuJvW5iB4YlcNHlsdu87kGJ55tukmi8mxdAQ4Q7e2RCOFvu396j3x+UC
B5iPNgiV5+I3lg02dZ77DnKxHZu8A/lJBdiB3QW0KtZB6awBdpUKD9jf1b0SHzUv
KBds0pjBqAlkd25HN7rOrFleaJ1/ctaJxQZBKT5ZPt0m9STJEadao0xAH0ahmbWn
OlFuhjuefXKnEgV4We0+UXgVCwOPjdAvBbI+e0ocS3MFEvzG6uBQE3xDk3SzynTn
jh8BCNAw1FtxNrQHusEwMFxIt4I7mKZ9YIqioymCzLq9gwQbooMDQaHWBfEbwrbw
qHyGO0aoSCqI3Haadr8faqU9GY/rOPNk3sgrDQoo//fb4hVC1CLQJ13hef4Y53CI
rU7m2Ys6xt0nUW7/vGT1M0NPAgMBAAGjQjBAMA4GA1UdDwEB/wQEAwIBBjAPBgNV
HRMBAf8EBTADAQH/MB0GA1UdDgQWBBR5tFnme7bl5AFzgAiIyBpY9umbbjANBgkq
hkiG9w0BAQsFAAOCAgEAVR9YqbyyqFDQDLHYGmkgJykIrGF1XIpu+ILlaS/V9lZL
ubhzEFnTIZd+50xx+7LSYK05qAvqFyFWhfFQDlnrzuBZ6brJFe+GnY+EgPbk6ZGQ
3BebYhtF8GaV0nxvwuo77x/Py9auJ/GpsMiu/X1+mvoiBOv/2X/qkSsisRcOj/KK
NFtY2PwByVS5uCbMiogziUwthDyC3+6WVwW6LLv3xLfHTjuCvjHIInNzktHCgKQ5
ORAzI4JMPJ+GslWYHb4phowim57iaztXOoJwTdwJx4nLCgdNbOhdjsnvzqvHu7Ur
TkXWStAmzOVyyghqpZXjFaH3pO3JLF+l+/+sKAIuvtd7u+Nxe5AW0wdeRlN8NwdC
jNPElpzVmbUq4JUagEiuTDkHzsxHpFKVK7q4+63SM1N95R1NbdWhscdCb+ZAJzVc
oyi3B43njTOQ5yOf+1CceWxG1bQVs5ZufpsMljq4Ui0/1lvh+wjChP4kqKOJ2qxq
4RgqsahDYVvTH9w7jXbyLeiNdd8XM2w9U/t7y0Ff/9yi0GE44Za4rF2LN9d11TPA
mRGunUHBcnWEvgJBQl9nJEiU0Zsnvgc/ubhPgXRR4Xq37Z0j4r7g1SgEEzwxA57d
emyPxgcYxn/eR44/KJ4EBs+lVDR3veyJm+kXQ99b21/+jh5Xos1AnX5iItreGCc=
-----END CERTIFICATE-----"""
    }

    private val sslContext = SSLContext.getInstance("TLS").apply {
        // A key store must be loaded before entries can be set, and load(null, null) makes it an
        // empty one.
        val roots = KeyStore.getInstance(KeyStore.getDefaultType()).apply { load(null, null) }
        // Passing a null key store makes the factory use the platform's default roots. Each of
        // these roots is then copied under its index, such as root0, root1 and so on, so no entry
        // overwrites another.
        val system = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm()).apply { init(null as KeyStore?) }
        (system.trustManagers[0] as X509TrustManager).acceptedIssuers.forEachIndexed { i, root -> roots.setCertificateEntry("root$i", root) }
        // This alias cannot clash with the numbered aliases, so the embedded root is added next to
        // the system roots.
        roots.setCertificateEntry("isrg-root-x1", CertificateFactory.getInstance("X.509").generateCertificate(ISRG_ROOT_X1.byteInputStream()))
        // Null key managers mean no client certificate is offered, and a null random source leaves
        // the default in use.
        init(null, TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm()).apply { init(roots) }.trustManagers, null)
    }

    /**
     * Layers TLS over an already-connected socket. When autoClose is true, closing the TLS socket
     * also closes the underlying one.
     */
    override fun createSocket(socket: Socket?, host: String?, port: Int, autoClose: Boolean): Socket = sslContext.socketFactory.createSocket(socket, host, port, autoClose)

    override fun createSocket(host: String?, port: Int): Socket = sslContext.socketFactory.createSocket(host, port)

    override fun createSocket(host: String?, port: Int, localHost: InetAddress?, localPort: Int): Socket = sslContext.socketFactory.createSocket(host, port, localHost, localPort)

    override fun createSocket(host: InetAddress?, port: Int): Socket = sslContext.socketFactory.createSocket(host, port)

    override fun createSocket(address: InetAddress?, port: Int, localAddress: InetAddress?, localPort: Int): Socket = sslContext.socketFactory.createSocket(address, port, localAddress, localPort)

    /**
     * The cipher-suite lists come from the merged context, so they match the sockets this factory
     * creates.
     */
    override fun getDefaultCipherSuites(): Array<String> = sslContext.socketFactory.defaultCipherSuites

    override fun getSupportedCipherSuites(): Array<String> = sslContext.socketFactory.supportedCipherSuites
}
