/*
 * Glide cache key built from a string id and a signature Key; equals and hashCode both use the id
 * and the signature, so equal keys always hash alike.
 */
package com.selrovex

import com.bumptech.glide.load.Key
import java.security.MessageDigest

class OriginalKey(val id: String,
                  val signature: Key): Key{

    override fun equals(o: Any?): Boolean {
        if (this === o) return true
        if (o == null || javaClass != o.javaClass) return false

        o as OriginalKey
        return if (id != o.id) false else signature == o.signature

    }

    override fun hashCode(): Int {
        var hashCode = id.hashCode()
        hashCode = 31 * hashCode + signature.hashCode()

        return hashCode
    }

    override fun updateDiskCacheKey(messageDigest: MessageDigest) {
        // The digest takes the id's bytes first, then whatever the signature adds, so the same
        // pair always yields the same disk key.
        val idByte = id.toByteArray(Key.CHARSET)
        messageDigest.update(idByte)
        signature.updateDiskCacheKey(messageDigest)
    }
}
