/*
 * Singleton factory that returns ServiceProvider.provideDefaultNativeConfiguration without
 * touching the registry.
 */
package com.unity3d.services.core.di

import gatewayprotocol.v1.NativeConfigurationOuterClass.NativeConfiguration

internal object DefaultNativeConfigurationProvider : () -> NativeConfiguration {

    override fun invoke(): NativeConfiguration {
        return ServiceProvider.provideDefaultNativeConfiguration()
    }
}
