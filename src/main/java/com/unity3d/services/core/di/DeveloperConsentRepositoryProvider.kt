/*
 * Creates an AndroidDeveloperConsentRepository around the DeveloperConsentDataSource resolved from
 * the registry; the data source is looked up anew on each invoke, not cached here.
 */
package com.unity3d.services.core.di

import com.unity3d.ads.core.data.datasource.DeveloperConsentDataSource
import com.unity3d.ads.core.data.repository.AndroidDeveloperConsentRepository
import com.unity3d.ads.core.data.repository.DeveloperConsentRepository

internal class DeveloperConsentRepositoryProvider(private val registry: ServicesRegistry) : () -> DeveloperConsentRepository {
    override fun invoke(): DeveloperConsentRepository {
        return AndroidDeveloperConsentRepository(
            registry.resolveService(ServiceKey("", DeveloperConsentDataSource::class))
        )
    }
}
