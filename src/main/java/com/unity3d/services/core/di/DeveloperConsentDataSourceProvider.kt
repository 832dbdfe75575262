/*
 * Assembles the developer consent data source from the registry, pairing the flattener rules keyed
 * dev_consent_privacy_rules with the JsonStorage keyed by the PUBLIC storage type's name.
 */
package com.unity3d.services.core.di

import com.unity3d.ads.core.data.datasource.AndroidDeveloperConsentDataSource
import com.unity3d.ads.core.data.datasource.DeveloperConsentDataSource
import com.unity3d.ads.core.domain.privacy.FlattenerRulesUseCase
import com.unity3d.services.core.device.StorageManager
import com.unity3d.services.core.misc.JsonStorage

internal class DeveloperConsentDataSourceProvider(private val registry: ServicesRegistry) : () -> DeveloperConsentDataSource {
    override fun invoke(): DeveloperConsentDataSource {
        // Both lookups run on every invoke, in argument order: the rules first, then the storage.
        return AndroidDeveloperConsentDataSource(
            registry.resolveService(ServiceKey("dev_consent_privacy_rules", FlattenerRulesUseCase::class)),
            registry.resolveService(ServiceKey(StorageManager.StorageType.PUBLIC.name, JsonStorage::class))
        )
    }
}
