package com.prirarix.languagefortune.core.commonLib;

import android.app.Activity;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.prirarix.languagefortune.core.R;

import java.util.Comparator;
import java.util.Currency;
import java.util.Locale;
import java.util.SortedMap;
import java.util.TreeMap;

public class CoUtil {

   /**
    * Returns the two-button popup (app_common_popup2) as a Runnable for activity.runOnUiThread; it
    * is not shown here. A null title hides the title row; each button runs its listener, then
    * closes. labels, if given, are the Cancel and OK texts.
    */
   public static Runnable showCommonPopup2(final Activity activity, final String title, final String msg, final boolean isCancelable,
                                           final View.OnClickListener onCancel, final View.OnClickListener onOk, final String... labels) {
      return new Runnable() {
         @Override
         public void run() {
            MakeDialog mdPopup = new MakeDialog(activity, R.layout.app_common_popup2);
            TextView txtTitle = mdPopup.findViewById(R.id.txtTitle);
            if (title == null) {
               txtTitle.setVisibility(View.GONE);
            } else {
               txtTitle.setText(title);
            }
            ((TextView) mdPopup.findViewById(R.id.txtMsg)).setText(msg);
            Button btnCancel = mdPopup.findViewById(R.id.btnCancel);
            Button btnOk = mdPopup.findViewById(R.id.btnOk);
            btnCancel.setOnClickListener(onCancel == null ? new DismissOnClickB(mdPopup) : new ListenerThenDismissB(onCancel, mdPopup));
            btnOk.setOnClickListener(new ListenerThenDismissB(onOk, mdPopup));
            if (labels.length == 2) {
               btnCancel.setText(labels[0]);
               btnOk.setText(labels[1]);
            }
            mdPopup.setCancelable(isCancelable);
            mdPopup.showDialog();
         }
      };
   }

   public static class Utils {
/**
 * An unknown code makes Currency.getInstance throw; a currency that no locale maps to passes null
 * to getSymbol.
 */
public static String getCurrencySymbol(String symbol) {
      Currency instance = Currency.getInstance(symbol);
      
      // Uses a locale that actually uses this currency, so the local symbol is returned instead of
      // the default locale's symbol.
      return instance.getSymbol(currencyLocaleMap.get(instance));
   }
   public static SortedMap<Currency, Locale> currencyLocaleMap;
   static {

      // Currency has no natural ordering, so the map orders entries by ISO code.
      currencyLocaleMap = new TreeMap<Currency, Locale>(new Comparator<Currency>() {
         @Override
         public int compare(Currency c1, Currency c2) {
            return c1.getCurrencyCode().compareTo(c2.getCurrencyCode());
         }
      });
      for (Locale locale : Locale.getAvailableLocales()) {
         try {
            Currency currency = Currency.getInstance(locale);
            // When several locales share a currency, the last one enumerated wins.
            currencyLocaleMap.put(currency, locale);
         } catch (Exception exc) {
         }
      }
   }
}
}
