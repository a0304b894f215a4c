/*
 * Returns the first or second element of UMDomainManger's ad domain pair as a string, chosen by
 * the host flag, or null when there is no pair.
 */
package com.selrovex

import com.melvirex.UMDomainManger

object UMDomainWrapper{
    fun getAdDomain(isMainHost: Boolean): String? {
        return if (isMainHost) {
            UMDomainManger.getADDomain()?.first?.toString()
        } else {
            UMDomainManger.getADDomain()?.second?.toString()
        }
    }

    fun getMobringAdDomain() : String? {
        return null;
    }
}
