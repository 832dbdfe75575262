/*
 * Obtains the user consent DataStore of DataContent from ServiceProvider, resolving Context and
 * dispatchers from the registry each time invoke runs, so this provider keeps no reference to the
 * store.
 */
package com.unity3d.services.core.di

import android.content.Context
import com.unity3d.services.core.domain.ISDKDispatchers
import u.DataStore
import unnamed.DataContent

internal class UserConsentDataStoreProvider(private val registry : ServicesRegistry) : () -> DataStore<DataContent> {
    override fun invoke(): DataStore<DataContent> {
        return ServiceProvider.provideUserConsentDataStore(
            registry.resolveService(ServiceKey("", Context::class)),
            registry.resolveService(ServiceKey("", ISDKDispatchers::class))
        )
    }
}
