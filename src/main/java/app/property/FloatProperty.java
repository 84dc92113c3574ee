/*
 * Adapts the boxed Property setter to a primitive float setter: set unboxes the Float and forwards
 * it to setValue.
 */
package app.property;

public abstract class FloatProperty<T> extends Property<T, Float> {

   public FloatProperty(String name) {
      super(Float.class, name);
   }

   public abstract void setValue(T object, float value);

   @Override
   public void set(T object, Float value) {
      // A null value throws NullPointerException when unboxed.
      setValue(object, value.floatValue());
   }

}
