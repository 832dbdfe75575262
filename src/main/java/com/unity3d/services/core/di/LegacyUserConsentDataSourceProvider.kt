/*
 * Assembles the legacy user consent data source from the flattener rules registered as
 * legacy_privacy_rules and the JsonStorage registered under the PRIVATE storage type's name.
 */
package com.unity3d.services.core.di

import com.unity3d.ads.core.data.datasource.AndroidLegacyUserConsentDataSource
import com.unity3d.ads.core.data.datasource.LegacyUserConsentDataSource
import com.unity3d.ads.core.domain.privacy.FlattenerRulesUseCase
import com.unity3d.services.core.device.StorageManager
import com.unity3d.services.core.misc.JsonStorage

internal class LegacyUserConsentDataSourceProvider(private val registry: ServicesRegistry) : () -> LegacyUserConsentDataSource {
    override fun invoke(): LegacyUserConsentDataSource {
        // Unlike the developer consent source, which is given PUBLIC storage, this one is wired to
        // PRIVATE storage with its own rule set.
        return AndroidLegacyUserConsentDataSource(
            registry.resolveService(ServiceKey("legacy_privacy_rules", FlattenerRulesUseCase::class)),
            registry.resolveService(ServiceKey(StorageManager.StorageType.PRIVATE.name, JsonStorage::class))
        )
    }
}
