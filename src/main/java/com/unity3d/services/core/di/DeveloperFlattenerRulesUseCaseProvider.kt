/*
 * Returns a new DeveloperConsentFlattenerRulesUseCase on every call; as an object with no fields,
 * the provider holds no state or dependencies.
 */
package com.unity3d.services.core.di

import com.unity3d.ads.core.domain.privacy.DeveloperConsentFlattenerRulesUseCase
import com.unity3d.ads.core.domain.privacy.FlattenerRulesUseCase

internal object DeveloperFlattenerRulesUseCaseProvider : () -> FlattenerRulesUseCase {
    override fun invoke(): FlattenerRulesUseCase {
        return DeveloperConsentFlattenerRulesUseCase()
    }
}
