/*
 * Returns a new AndroidSDKPropertiesManager each call; no registry is needed because the manager
 * takes no constructor arguments.
 */
package com.unity3d.services.core.di

import com.unity3d.ads.core.data.manager.AndroidSDKPropertiesManager
import com.unity3d.ads.core.data.manager.SDKPropertiesManager

internal object SDKPropertiesManagerProvider : () -> SDKPropertiesManager {
    override fun invoke(): SDKPropertiesManager {
        return AndroidSDKPropertiesManager()
    }
}
