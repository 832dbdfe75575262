/*
 * Returns a fresh LegacyUserConsentFlattenerRulesUseCase per call; it parallels the developer
 * consent rules provider but yields the legacy rule set.
 */
package com.unity3d.services.core.di

import com.unity3d.ads.core.domain.privacy.FlattenerRulesUseCase
import com.unity3d.ads.core.domain.privacy.LegacyUserConsentFlattenerRulesUseCase

internal object LegacyFlattenerRulesUseCaseProvider: () -> FlattenerRulesUseCase {
    override fun invoke(): FlattenerRulesUseCase {
        return LegacyUserConsentFlattenerRulesUseCase()
    }
}
