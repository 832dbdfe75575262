/*
 * Assembles SendPrivacyUpdateRequest from the GetPrivacyUpdateRequest, the GetRequestPolicy
 * registered under other_req, and the GatewayClient, all resolved from the registry on every
 * invoke in that order.
 */
package com.unity3d.services.core.di

import com.unity3d.ads.core.domain.GetPrivacyUpdateRequest
import com.unity3d.ads.core.domain.GetRequestPolicy
import com.unity3d.ads.core.domain.SendPrivacyUpdateRequest
import com.unity3d.ads.gatewayclient.GatewayClient

internal class SendPrivacyUpdateRequestProvider(private val registry: ServicesRegistry) : () -> SendPrivacyUpdateRequest {
    override fun invoke(): SendPrivacyUpdateRequest {
        return SendPrivacyUpdateRequest(
            registry.resolveService(ServiceKey("", GetPrivacyUpdateRequest::class)),
            registry.resolveService(ServiceKey("other_req", GetRequestPolicy::class)),
            registry.resolveService(ServiceKey("", GatewayClient::class))
        )
    }
}
