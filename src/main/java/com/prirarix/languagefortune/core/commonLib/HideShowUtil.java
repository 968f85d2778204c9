/*
 * Hides views while remembering their earlier visibility and alpha, and restores them on demand.
 * setGone takes a snapshot and then hides the view. restoreAll replays the snapshots in insertion
 * order and clears the list, so a second restoreAll does nothing.
 */
package com.prirarix.languagefortune.core.commonLib;

import android.view.View;

import java.util.ArrayList;

public class HideShowUtil {

   public class ViewVisibility {
      public ViewVisibility(View view) {
         this.view = view;
         this.visivity = view.getVisibility();
         this.alpha = view.getAlpha();
      }

      public View view;
      public int visivity;
      public float alpha = 1;
   }

   public void restoreAll() {

      // If a view went through setGone twice, its later snapshot, taken while it was GONE, is
      // applied last, so the view stays hidden.
      for (ViewVisibility obj : this.viewVisibilities) {
         obj.view.setVisibility(obj.visivity);
         obj.view.setAlpha(obj.alpha);
      }
      this.viewVisibilities.clear();
   }

   public void setGone(View v) {
      this.viewVisibilities.add(new ViewVisibility(v));
      v.setVisibility(View.GONE);
   }

   public ArrayList<ViewVisibility> viewVisibilities = new ArrayList<HideShowUtil.ViewVisibility>();
}
