/*
 * Encrypts and decrypts byte arrays using a cipher named by the CryptoNames functions. The key is
 * a digest of pass and the IV is iv16. Both directions build the key the same way, so data
 * decrypts only with the same iv16 and pass.
 */
package com.uncopt.crypto

import com.uncopt.TaskRunner
import java.security.MessageDigest
import javax.crypto.Cipher
import javax.crypto.spec.IvParameterSpec
import javax.crypto.spec.SecretKeySpec

class AesCodec(val iv16: ByteArray, val pass: ByteArray = "sd2h.5(p#]lq!>f1bsti}|f_m~za".toByteArray()) {

    fun encrypt(uncrypted: ByteArray): ByteArray {
        // A new cipher is built on every call, so calls share no cipher state; a null from
        // TaskRunner.execute becomes a bare RuntimeException.
        val cipher = TaskRunner.execute { Cipher.getInstance(getTransformation()) } ?: throw RuntimeException()
        cipher.init(Cipher.ENCRYPT_MODE, SecretKeySpec(digest(pass), getKeyAlgorithm()), IvParameterSpec(iv16))
        return cipher.doFinal(uncrypted)
    }

    fun decrypt(crypted: ByteArray): ByteArray {
        val cipher = TaskRunner.execute { Cipher.getInstance(getTransformation()) } ?: throw RuntimeException()
        cipher.init(Cipher.DECRYPT_MODE, SecretKeySpec(digest(pass), getKeyAlgorithm()), IvParameterSpec(iv16))
        // Unlike encrypt, doFinal runs inside TaskRunner.execute, and a null result throws a
        // NullPointerException through the !! operator.
        return TaskRunner.execute { cipher.doFinal(crypted) }!!
    }

    // Hashes the pass into key bytes, using the fallback digest when the primary one yields none.
    private fun digest(str: ByteArray): ByteArray {
        val digest = TaskRunner.execute { MessageDigest.getInstance(getPrimaryDigest()) } ?: TaskRunner.execute { MessageDigest.getInstance(getFallbackDigest()) }
        return digest!!.digest(str)
    }
}
