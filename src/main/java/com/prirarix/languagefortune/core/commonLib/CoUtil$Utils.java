package com.prirarix.languagefortune.core.commonLib;

import java.util.Comparator;
import java.util.Currency;
import java.util.Locale;
import java.util.SortedMap;
import java.util.TreeMap;

public class CoUtil$Utils {
/**
 * An unknown code makes Currency.getInstance throw; a currency that no locale maps to passes null
 * to getSymbol.
 */
public static String getCurrencySymbol(String symbol) {
      Currency instance = Currency.getInstance(symbol);
      
      // Uses a locale that actually uses this currency, so the local symbol is returned instead of
      // the default locale's symbol.
      return instance.getSymbol(CoUtil$Utils.currencyLocaleMap.get(instance));
   }
   public static SortedMap<Currency, Locale> currencyLocaleMap;
   static {

      // Currency has no natural ordering, so the map orders entries by ISO code.
      CoUtil$Utils.currencyLocaleMap = new TreeMap<Currency, Locale>(new Comparator<Currency>() {
         @Override
         public int compare(Currency c1, Currency c2) {
            return c1.getCurrencyCode().compareTo(c2.getCurrencyCode());
         }
      });
      for (Locale locale : Locale.getAvailableLocales()) {
         try {
            Currency currency = Currency.getInstance(locale);
            // When several locales share a currency, the last one enumerated wins.
            CoUtil$Utils.currencyLocaleMap.put(currency, locale);
         } catch (Exception exc) {
         }
      }
   }
}
