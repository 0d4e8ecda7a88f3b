package com.selrorex.model.application;

/**
 * The application itself, as its use cases see it.
 */
public interface IApplicationUseCase {
}
