/*
 * Wraps the DataStore registered under the auid.pb tag in a ByteStringDataSource through
 * ServiceProvider.provideByteStringDataSource, and looks the store up on each invoke.
 */
package com.unity3d.services.core.di

import androidx.datastore.core.DataStore
import com.google.protobuf.ByteString
import com.unity3d.ads.core.data.datasource.ByteStringDataSource

internal class AuidDataSourceProvider(
    val registry: ServicesRegistry
) : () -> ByteStringDataSource {

    override fun invoke(): ByteStringDataSource {
        // At runtime the cast checks only DataStore, because the ByteString type argument is
        // erased.
        return ServiceProvider.provideByteStringDataSource(
            dataStore = registry.resolveService(
                ServiceKey(
                    tag = "auid.pb",
                    klass = DataStore::class
                )
            ) as DataStore<ByteString>
        )
    }
}
