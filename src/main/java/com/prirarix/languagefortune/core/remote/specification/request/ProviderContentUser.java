package com.prirarix.languagefortune.core.remote.specification.request;

/**
 * Common base type for provider content requests; it declares no fields.
 */
public class ProviderContentUser {
}
