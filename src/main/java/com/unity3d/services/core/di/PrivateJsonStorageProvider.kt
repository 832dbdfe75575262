/*
 * Singleton factory that returns the JsonStorage ServiceProvider.provideJsonStorage gives for the
 * PRIVATE storage type, and makes no registry lookups.
 */
package com.unity3d.services.core.di

import com.unity3d.services.core.device.StorageManager
import com.unity3d.services.core.misc.JsonStorage

internal object PrivateJsonStorageProvider : () -> JsonStorage {

    override fun invoke(): JsonStorage = ServiceProvider.provideJsonStorage(
        StorageManager.StorageType.PRIVATE
    )
}
