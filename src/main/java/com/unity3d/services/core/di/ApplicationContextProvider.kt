/*
 * Returns the application Context, read from ClientProperties on every invocation; the object
 * itself stores nothing.
 */
package com.unity3d.services.core.di

import android.content.Context
import com.unity3d.services.core.properties.ClientProperties

internal object ApplicationContextProvider: () -> Context {
    override fun invoke(): Context {
        return ClientProperties.getApplicationContext()
    }
}
