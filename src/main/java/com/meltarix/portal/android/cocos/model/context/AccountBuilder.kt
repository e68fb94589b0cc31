/*
 * Collects the fields of one Account for the cocos context. Fields that are never set stay
 * UNKNOWN, null or false.
 */
package com.meltarix.portal.android.cocos.model.context

import com.meltarix.portal.android.cocos.model.context.types.AccountBrand

class AccountBuilder {
    private var brand = AccountBrand.UNKNOWN
    private var hashedAccountId: String? = null
    private var isPaymail = false
    private val properties = LinkedHashMap<String, Any?>()

    fun setBrand(brand: AccountBrand) = apply { this.brand = brand }

    fun setHashedAccountId(hashedAccountId: String?) = apply { this.hashedAccountId = hashedAccountId }

    fun setIsPaymail(isPaymail: Boolean) = apply { this.isPaymail = isPaymail }

    /**
     * A repeated name replaces the earlier value but keeps its first position.
     */
    fun putProperty(name: String, value: Any?) = apply { properties[name] = value }

    /**
     * The map is copied, so later puts don't reach an Account that is already built.
     */
    fun build() = Account(brand, hashedAccountId, isPaymail, LinkedHashMap(properties))
}
