/*
 * Wraps the LegacyUserConsentDataSource resolved from the registry in an
 * AndroidLegacyUserConsentRepository; the data source is resolved on each invoke rather than held
 * by the provider.
 */
package com.unity3d.services.core.di

import com.unity3d.ads.core.data.datasource.LegacyUserConsentDataSource
import com.unity3d.ads.core.data.repository.AndroidLegacyUserConsentRepository
import com.unity3d.ads.core.data.repository.LegacyUserConsentRepository

internal class LegacyUserConsentRepositoryProvider(private val registry: ServicesRegistry) : () -> LegacyUserConsentRepository {
    override fun invoke(): LegacyUserConsentRepository {
        return AndroidLegacyUserConsentRepository(
            registry.resolveService(ServiceKey("", LegacyUserConsentDataSource::class))
        )
    }
}
