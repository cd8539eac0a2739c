package standin.network

import com.google.gson.JsonElement
import com.google.gson.JsonParser
import java.io.Closeable
import java.io.File
import java.net.HttpURLConnection
import java.net.URL
import java.nio.file.Files
import java.security.KeyStore
import java.security.cert.CertificateFactory
import java.util.concurrent.TimeUnit
import javax.net.ssl.HttpsURLConnection
import javax.net.ssl.SSLContext
import javax.net.ssl.TrustManagerFactory

/**
 * Runs the server stand-in (stubs/StandInServer.java, the README's start command) as a process on
 * this machine, serving a data folder the test fills; [url] is where it listens. With https, every
 * stand-in of the run serves one certificate, and the JVM's default trust store becomes it, so the
 * app's OkHttp client trusts it when it is made after the first start (see [trustHttps]).
 */
class StandIn(file: String, args: List<String>, fill: (File) -> Unit) : Closeable {
    val data: File = Files.createTempDirectory("standin-data").toFile()
    private val process: Process
    private var trusted: SSLContext? = null
    val url: String

    /** The server stand-in, serving the data folder [fill] writes. */
    constructor(https: Boolean = false, fill: (File) -> Unit = {}) :
        this("stubs/StandInServer.java", if (https) listOf("--https", "--tls", tls.path) else emptyList(), fill)

    init {
        fill(data)
        val java = File(System.getProperty("java.home"), "bin/java").path
        val command = mutableListOf(java, file)
        if (file.endsWith("StandInServer.java")) command += listOf("--data", data.path)
        command += args
        process = ProcessBuilder(command).redirectErrorStream(true).start()
        val out = process.inputStream.bufferedReader()
        var listening: String? = null
        var cert: String? = null
        while (listening == null) {
            val line = out.readLine() ?: error("The stand-in did not start")
            if (line.startsWith("CERT ")) cert = line.removePrefix("CERT ")
            if (line.startsWith("LISTENING ")) listening = line.removePrefix("LISTENING ")
        }
        url = listening
        cert?.let { trust(File(it)) }
    }

    /** Writes a file of the data folder, e.g. file("lists/fruit.json", "[...]"). */
    fun file(path: String, text: String) = File(data, path).apply { parentFile.mkdirs(); writeText(text) }

    /**
     * What the stand-in answers to a GET of the path (its stored uploads, visits, log...), as JSON;
     * with the first token of the data folder's auth.json, when it has one.
     */
    fun get(path: String): JsonElement {
        val connection = URL(url + path).openConnection() as HttpURLConnection
        File(data, "auth.json").takeIf { it.exists() }?.let { JsonParser.parseString(it.readText()).asJsonObject["tokens"].asJsonArray.firstOrNull() }
            ?.let { connection.setRequestProperty("Authorization", "Bearer " + it.asString) }
        (connection as? HttpsURLConnection)?.sslSocketFactory = trusted?.socketFactory
        return connection.inputStream.bufferedReader().use { JsonParser.parseReader(it) }
    }

    override fun close() {
        process.destroy()
        process.waitFor(10, TimeUnit.SECONDS)
    }

    private fun trust(pem: File) {
        val store = KeyStore.getInstance("PKCS12")
        store.load(null, null)
        store.setCertificateEntry("standin", CertificateFactory.getInstance("X.509").generateCertificate(pem.inputStream()))
        val file = File(tls, "truststore.p12")
        file.outputStream().use { store.store(it, "standin".toCharArray()) }
        System.setProperty("javax.net.ssl.trustStore", file.path)
        System.setProperty("javax.net.ssl.trustStorePassword", "standin")
        System.setProperty("javax.net.ssl.trustStoreType", "PKCS12")
        trusted = SSLContext.getInstance("TLS").apply {
            init(null, TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm()).apply { init(store) }.trustManagers, null)
        }
    }

    companion object {
        /** The key and certificate of the run's https stand-ins, made by the first of them. */
        private val tls = File(System.getProperty("java.io.tmpdir"), "standin-tls-" + ProcessHandle.current().pid())

        /**
         * The app builds its OkHttp client as it starts, before a test's stand-in does: call this
         * from @BeforeClass, so that the clients of the class's tests trust the https stand-ins.
         */
        fun trustHttps() = StandIn(https = true).close()
    }
}
