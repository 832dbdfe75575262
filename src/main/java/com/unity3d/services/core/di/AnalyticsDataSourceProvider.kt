/*
 * Singleton with no state that returns a new AndroidAnalyticsDataSource on every invoke and needs
 * nothing from the registry.
 */
package com.unity3d.services.core.di

import com.unity3d.ads.core.data.datasource.AnalyticsDataSource
import com.unity3d.ads.core.data.datasource.AndroidAnalyticsDataSource

internal object AnalyticsDataSourceProvider : () -> AnalyticsDataSource {

    override fun invoke(): AnalyticsDataSource {
        return AndroidAnalyticsDataSource()
    }
}
