package com.prirarix.languagefortune.core.remote.specification.request;

/**
 * Common base type for provider content requests: who asks about which content.
 */
public class ProviderContentUser {
    public int user_id;
    public int provider_id;
    public int content_id;
}
