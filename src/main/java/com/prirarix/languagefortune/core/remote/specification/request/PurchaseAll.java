package com.prirarix.languagefortune.core.remote.specification.request;

@SuppressWarnings("unused")
public class PurchaseAll extends ProviderContentUser {
    // every offered part is bought at its listed price
    public String reg_date;
}
