/*
 * Constructs GetPrivacyUpdateRequest directly, giving it the GetUniversalRequestForPayLoad
 * resolved from the registry; whatever instance the registry returns is passed through unchanged.
 */
package com.unity3d.services.core.di

import com.unity3d.ads.core.domain.GetPrivacyUpdateRequest
import com.unity3d.ads.core.domain.GetUniversalRequestForPayLoad

internal class GetPrivacyUpdateRequestProvider(private val registry: ServicesRegistry) : () -> GetPrivacyUpdateRequest {
    override fun invoke(): GetPrivacyUpdateRequest {
        return GetPrivacyUpdateRequest(
            registry.resolveService(ServiceKey("", GetUniversalRequestForPayLoad::class))
        )
    }
}
