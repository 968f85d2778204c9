package com.prirarix.languagefortune.core.remote.specification.request;

@SuppressWarnings("unused")
public class PurchaseEachItem extends ProviderContentUser{
    // the same keys as the form variant of /content/purchase_each_item
    public String price_kind;
    public int price;
    public String reg_date;
}
