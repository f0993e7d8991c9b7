package com.garlano.mytunerlib.crypto.payload

import javax.crypto.SecretKey

/**
 * What EncryptedPayloadBuilder hands the API client for one request: the headers to add, the
 * encrypted body text, and the symmetric key the response is decrypted with.
 */
class EncryptedPayload(val headers: Map<String, String>, val body: String, val key: SecretKey)
