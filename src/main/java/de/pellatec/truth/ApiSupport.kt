package de.pellatec.truth

import java.security.Key
import javax.crypto.Cipher
import javax.crypto.SecretKey

/** One request's headers, its compressed body and the AES key that also decrypts the answer. */
class HttpRequestHelper(val headers: Map<String, String>, val payload: String, val secretKey: SecretKey)

sealed class ApiResult {
    class Success(val body: String?) : ApiResult()
    class Empty : ApiResult()
}

object CipherUtils {
    fun transform(mode: Int, key: Key, data: ByteArray, transformation: String): ByteArray =
        Cipher.getInstance(transformation).run {
            init(mode, key)
            doFinal(data)
        }
}

object ResponseMappers {
    enum class Instances : (Any?) -> Any? {
        DEFAULT;

        override fun invoke(value: Any?): Any? = value
    }
}

/** Decides which exceptions of the SDK's scope are dropped instead of rethrown. */
fun interface ExceptionFilter {
    fun canIgnore(throwable: Throwable): Boolean
}

/** A reflective call into the platform that failed; always dropped by the SDK's scope. */
class ReflectionException(message: String? = null, cause: Throwable? = null) : Exception(message, cause)

fun interface ThrowableHandler {
    fun handle(throwable: Throwable)
}
