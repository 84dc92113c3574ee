package app.property;

/**
 * Base for named accessors. get must be implemented; set throws unless a subclass overrides it.
 */
public abstract class Property<T, V> {

   public final String name;

   public Property(Class<V> type, String name) {
      this.name = name;
   }

   /**
    * Sets the value on the given object. Properties are read-only unless a subclass overrides this.
    */
   public void set(T object, V value) {
      throw new UnsupportedOperationException("Property " + name + " is read-only");
   }

   /**
    * Returns the current value of this property on the given object.
    */
   public abstract V get(T object);
}
