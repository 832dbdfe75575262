/*
 * Assembles the SessionRepository through ServiceProvider from three ByteStringDataSource entries
 * and the untagged NativeConfiguration. The three entries are keyed by the tags gateway_cache.pb,
 * privacy.pb and privacy_fsm.pb. The registry is read on each invoke, so the data sources
 * themselves, not only their DataStores, must be registered under these tags before the first
 * call.
 */
package com.unity3d.services.core.di

import com.unity3d.ads.core.data.datasource.ByteStringDataSource
import com.unity3d.ads.core.data.repository.SessionRepository
import gatewayprotocol.v1.NativeConfigurationOuterClass.NativeConfiguration

internal class SessionRepositoryProvider(
    val registry: ServicesRegistry
) : () -> SessionRepository {

    /**
     * Lookups run in the order the arguments are written, so when several entries are missing, the
     * gateway cache lookup is the first to fail.
     */
    override fun invoke(): SessionRepository {
        // The three ByteStringDataSource arguments differ only by tag, so the compiler cannot
        // catch a swapped tag, and gateway_cache, privacy and privacy_fsm data would be mixed up.
        return ServiceProvider.provideSessionRepository(
            gatewayCacheDataStore = registry.resolveService(
                ServiceKey(
                    tag = "gateway_cache.pb",
                    klass = ByteStringDataSource::class
                )
            ) as ByteStringDataSource,
            privacyDataSource = registry.resolveService(
                ServiceKey(
                    tag = "privacy.pb",
                    klass = ByteStringDataSource::class
                )
            ) as ByteStringDataSource,
            privacyFsmDataSource = registry.resolveService(
                ServiceKey(
                    tag = "privacy_fsm.pb",
                    klass = ByteStringDataSource::class
                )
            ) as ByteStringDataSource,
            nativeConfiguration = registry.resolveService(
                ServiceKey(
                    klass = NativeConfiguration::class
                )
            ) as NativeConfiguration
        )
    }
}
