/*
 * Wraps the DataStore registered under the privacy.pb tag in a ByteStringDataSource through
 * ServiceProvider.provideByteStringDataSource, and resolves the store on each invoke.
 */
package com.unity3d.services.core.di

import androidx.datastore.core.DataStore
import com.google.protobuf.ByteString
import com.unity3d.ads.core.data.datasource.ByteStringDataSource

internal class PrivacyDataSourceProvider(
    val registry: ServicesRegistry
) : () -> ByteStringDataSource {

    override fun invoke(): ByteStringDataSource {
        // The cast checks only DataStore at runtime, because the ByteString type argument is
        // erased.
        return ServiceProvider.provideByteStringDataSource(
            dataStore = registry.resolveService(
                ServiceKey(
                    tag = "privacy.pb",
                    klass = DataStore::class
                )
            ) as DataStore<ByteString>
        )
    }
}
