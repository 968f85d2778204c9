package com.prirarix.languagefortune.core.remote.specification.request;

@SuppressWarnings("unused")
public class PurchaseAll extends ProviderContentUser {
}
