/*
 * Mutable holder for two floats, a fraction and an expansion, both starting at 0 and stored
 * without range checks.
 */
package com.heytap.nearx.theme1.com.color.support.widget;

public final class ExpansionState {
   private float fraction = 0.0F;
   private float expansion = 0.0F;

   public void setFraction(float fraction) {
      this.fraction = fraction;
   }

   public float getFraction() {
      return this.fraction;
   }

   public void setExpansion(float expansion) {
      this.expansion = expansion;
   }

   public float getExpansion() {
      return this.expansion;
   }
}
