/*
 * Each function hands AesCodec a cipher, key or digest name taken from AlgorithmNames when it is
 * called.
 */
package com.uncopt.crypto

fun getTransformation(): String = AlgorithmNames.transformation()

fun getKeyAlgorithm(): String = AlgorithmNames.keyAlgorithm()

fun getPrimaryDigest(): String = AlgorithmNames.primaryDigest()

fun getFallbackDigest(): String = AlgorithmNames.fallbackDigest()
