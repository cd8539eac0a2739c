package com.melvizo.privomex.plugin.app_auth

import java.io.File
import java.security.KeyStore
import java.security.cert.CertificateFactory
import javax.net.ssl.SSLContext
import javax.net.ssl.HttpsURLConnection
import javax.net.ssl.TrustManagerFactory

/**
 * One of the stand-ins of stubs/ run as a child process for a test: started with the JDK's
 * source launcher, ready once it printed its base URL; close() ends it.
 */
class StandInProcess(file: String, vararg args: String) : AutoCloseable {
    private val process = ProcessBuilder(
        listOf(File(System.getProperty("java.home"), "bin/java").path, file) + args
    ).redirectErrorStream(true).start()

    val baseUrl: String

    /** The self-signed certificate of a stand-in started with --https. */
    val cert: File?

    init {
        val lines = process.inputStream.bufferedReader()
        var url: String? = null
        var pem: String? = null
        while (url == null) {
            val line = lines.readLine() ?: error("$file ended before it was listening")
            if (line.startsWith("CERT ")) pem = line.removePrefix("CERT ")
            if (line.startsWith("LISTENING ")) url = line.removePrefix("LISTENING ")
        }
        baseUrl = url
        cert = pem?.let(::File)
        // Whatever it prints later is read away, so it never blocks on a full pipe.
        Thread { lines.forEachLine { } }.apply { isDaemon = true }.start()
    }

    /**
     * Makes this JVM trust the stand-in's certificate (and nothing else): HttpsURLConnection, which
     * AppAuth uses, at once; the app's OkHttp client through the default trust store, when it is
     * made after this.
     */
    fun trust() {
        val store = KeyStore.getInstance("PKCS12").apply { load(null, null) }
        cert!!.inputStream().use {
            store.setCertificateEntry("stand-in", CertificateFactory.getInstance("X.509").generateCertificate(it))
        }
        val file = File(cert.parentFile, "truststore.p12")
        file.outputStream().use { store.store(it, "stand-in".toCharArray()) }
        System.setProperty("javax.net.ssl.trustStore", file.path)
        System.setProperty("javax.net.ssl.trustStorePassword", "stand-in")
        System.setProperty("javax.net.ssl.trustStoreType", "PKCS12")
        val trust = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm()).apply { init(store) }
        HttpsURLConnection.setDefaultSSLSocketFactory(
            SSLContext.getInstance("TLS").apply { init(null, trust.trustManagers, null) }.socketFactory
        )
    }

    override fun close() {
        process.destroy()
        process.waitFor()
    }
}
