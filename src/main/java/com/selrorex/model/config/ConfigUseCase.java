package com.selrorex.model.config;

/**
 * The app's remote configuration. No job reads any of it yet.
 */
public final class ConfigUseCase {
}
