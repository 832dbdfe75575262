/*
 * Returns a new AndroidStorageManager per call; this StorageManager is the ads data manager type,
 * not the device StorageManager used for storage type names.
 */
package com.unity3d.services.core.di

import com.unity3d.ads.core.data.manager.AndroidStorageManager
import com.unity3d.ads.core.data.manager.StorageManager

internal object StorageManagerProvider: () -> StorageManager {
    override fun invoke(): StorageManager {
        return AndroidStorageManager()
    }
}
