/*
 * Registers a provider named AndroidKeyStore so callers that name it get in-memory services:
 * Generator makes random AES keys under the spec's alias, and Store reads, lists and deletes them
 * from one companion map. install must run before the app first asks.
 */
package com.fs.android.gsxy

import android.security.keystore.KeyGenParameterSpec
import java.io.InputStream
import java.io.OutputStream
import java.security.Key
import java.security.KeyStoreSpi
import java.security.Provider
import java.security.SecureRandom
import java.security.Security
import java.security.cert.Certificate
import java.security.spec.AlgorithmParameterSpec
import java.util.Collections
import java.util.Date
import javax.crypto.KeyGeneratorSpi
import javax.crypto.SecretKey
import javax.crypto.spec.SecretKeySpec

/**
 * Stand-in for the device's "AndroidKeyStore" provider, which Robolectric lacks: AES keys made by the JDK and
 * kept in memory under the alias their KeyGenParameterSpec names.
 */
class DeviceKeyStore : Provider("AndroidKeyStore", 1.0, "test stand-in") {
    init {
        // The JCA builds each listed class by reflection through a public no-argument constructor,
        // hence the parameterless public nested classes.
        put("KeyStore.AndroidKeyStore", Store::class.java.name)
        put("KeyGenerator.AES", Generator::class.java.name)
    }

    companion object {
        /**
         * Shared by every Generator and Store; install leaves its contents alone.
         */
        val keys = HashMap<String, Key>()

        fun install() {
            // addProvider skips a name already registered, so the old provider goes first.
            Security.removeProvider("AndroidKeyStore")
            Security.addProvider(DeviceKeyStore())
        }
    }

    class Generator : KeyGeneratorSpi() {
        private var alias = ""
        /**
         * The cast throws for any other parameter type; only the alias is taken from the spec.
         */
        override fun engineInit(params: AlgorithmParameterSpec, random: SecureRandom?) { alias = (params as KeyGenParameterSpec).keystoreAlias }
        /**
         * Initialising with only a random source or a key size is refused.
         */
        override fun engineInit(random: SecureRandom?) = throw UnsupportedOperationException()
        override fun engineInit(keysize: Int, random: SecureRandom?) = throw UnsupportedOperationException()
        /**
         * 32 random bytes make an AES-256 key; a reused alias replaces its earlier key.
         */
        override fun engineGenerateKey(): SecretKey =
            SecretKeySpec(ByteArray(32).also { SecureRandom().nextBytes(it) }, "AES").also { keys[alias] = it }
    }

    class Store : KeyStoreSpi() {
        override fun engineGetKey(alias: String, password: CharArray?): Key? = keys[alias]
        override fun engineContainsAlias(alias: String) = alias in keys
        override fun engineIsKeyEntry(alias: String) = alias in keys
        override fun engineAliases(): java.util.Enumeration<String> = Collections.enumeration(keys.keys)
        override fun engineSize() = keys.size
        override fun engineDeleteEntry(alias: String) { keys.remove(alias) }
        /**
         * Nothing to read or write: KeyStore.load(null) only marks the store ready, as KeyStore
         * requires before use.
         */
        override fun engineLoad(stream: InputStream?, password: CharArray?) {}
        override fun engineStore(stream: OutputStream?, password: CharArray?) {}
        /**
         * Every entry is a secret key, so certificate and date queries give null or false.
         */
        override fun engineGetCertificateChain(alias: String): Array<Certificate>? = null
        override fun engineGetCertificate(alias: String): Certificate? = null
        override fun engineGetCreationDate(alias: String): Date? = null
        override fun engineIsCertificateEntry(alias: String) = false
        override fun engineGetCertificateAlias(cert: Certificate): String? = null
        override fun engineSetKeyEntry(alias: String, key: Key, password: CharArray?, chain: Array<out Certificate>?) { keys[alias] = key }
        override fun engineSetKeyEntry(alias: String, key: ByteArray, chain: Array<out Certificate>?) = throw UnsupportedOperationException()
        override fun engineSetCertificateEntry(alias: String, cert: Certificate) = throw UnsupportedOperationException()
    }
}
