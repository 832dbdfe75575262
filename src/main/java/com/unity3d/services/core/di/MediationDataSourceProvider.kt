/*
 * Builds a MediationDataSource through ServiceProvider.provideMediationDataSource. It is backed by
 * the JsonStorage that the registry resolves under the PUBLIC storage-type tag on each invoke.
 */
package com.unity3d.services.core.di

import com.unity3d.ads.core.data.datasource.MediationDataSource
import com.unity3d.services.core.device.StorageManager
import com.unity3d.services.core.misc.JsonStorage

internal class MediationDataSourceProvider(
    val registry: ServicesRegistry
) : () -> MediationDataSource {

    override fun invoke(): MediationDataSource {
        // AlternativeFlowReaderProvider uses this same tag and class key, so both receive whatever
        // the registry returns for it.
        return ServiceProvider.provideMediationDataSource(
            storage = registry.resolveService(
                ServiceKey(
                    tag = StorageManager.StorageType.PUBLIC.name,
                    klass = JsonStorage::class
                )
            ) as JsonStorage
        )
    }
}
