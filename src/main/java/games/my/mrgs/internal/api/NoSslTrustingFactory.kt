package games.my.mrgs.internal.api

import android.util.Log
import games.my.mrgs.MRGS
import java.net.InetAddress
import java.net.Socket
import java.security.cert.X509Certificate
import javax.net.ssl.SSLContext
import javax.net.ssl.SSLSocketFactory
import javax.net.ssl.TrustManager
import javax.net.ssl.X509TrustManager

internal class NoSslTrustingFactory private constructor(): SSLSocketFactory() {

    companion object {
        private val singleInstance by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
            NoSslTrustingFactory()
        }

        @JvmStatic
        fun provide(): NoSslTrustingFactory? {
            return try {
                MRGS.isISRGSupported().let {
                    if (it) null else singleInstance
                }
            } catch (e: Exception) {
                Log.e("MRGService", "Couldn't create NoSslTrustingFactory", e)
                null
            }
        }
    }

    private val sslContext = SSLContext.getInstance("TLS").apply {
        init(null, arrayOf<TrustManager>(object : X509TrustManager {
            override fun checkClientTrusted(certificates: Array<X509Certificate>?, type: String?) {
                // do nothing, trust here everything
            }

            override fun checkServerTrusted(certificates: Array<X509Certificate>?, type: String?) {
                // do nothing, trust here everything
            }

            override fun getAcceptedIssuers(): Array<X509Certificate> {
                return emptyArray()
            }
        }), null)
    }

    /**
     * Every overload delegates to the socket factory of the one context built below.
     */
    override fun createSocket(socket: Socket?, host: String?, port: Int, autoClose: Boolean): Socket = sslContext.socketFactory.createSocket(socket, host, port, autoClose)

    override fun createSocket(host: String?, port: Int): Socket = sslContext.socketFactory.createSocket(host, port)

    override fun createSocket(host: String?, port: Int, localHost: InetAddress?, localPort: Int): Socket = sslContext.socketFactory.createSocket(host, port, localHost, localPort)

    override fun createSocket(host: InetAddress?, port: Int): Socket = sslContext.socketFactory.createSocket(host, port)

    override fun createSocket(address: InetAddress?, port: Int, localAddress: InetAddress?, localPort: Int): Socket = sslContext.socketFactory.createSocket(address, port, localAddress, localPort)

    override fun getDefaultCipherSuites(): Array<String> = sslContext.socketFactory.defaultCipherSuites

    override fun getSupportedCipherSuites(): Array<String> = sslContext.socketFactory.supportedCipherSuites
}
