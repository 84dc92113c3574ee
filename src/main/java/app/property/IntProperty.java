package app.property;

public abstract class IntProperty<T> extends Property<T, Integer> {

    public IntProperty(String name) {
        super(Integer.class, name);
    }

    public abstract void setValue(T object, int value);

    /**
     * Unboxes the value and passes it to {@link #setValue(Object, int)}.
     */
    public final void setValue(T object, Integer value) {
        setValue(object, value.intValue());
    }

    /**
     * Both boxed setters unbox first, so a null Integer throws NullPointerException before
     * setValue(int) runs.
     */
    @Override
    public void set(T object, Integer value) {
        setValue(object, value.intValue());
    }

}
