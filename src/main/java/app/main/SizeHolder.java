/*
 * Carries one float size value, set once at construction and never changed.
 */
package app.main;

public final class SizeHolder {
   public final float size;

   public SizeHolder(float size) {
      this.size = size;
   }
}
