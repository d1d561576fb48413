package com.prilera.core.component.settings

import app.ui.binding.VariantBinding
import app.spring.SpringViewHolder

/**
 * The item view is binding.container, not the binding root. The binding is kept for use when binding
 * data.
 */
class SettingsItemViewHolder(val binding: VariantBinding) : SpringViewHolder(binding.container)
