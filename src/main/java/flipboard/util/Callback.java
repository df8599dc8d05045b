package flipboard.util;

/** Something done with one object, such as each screen that a sweep finds. */
public interface Callback {
    void call(Object object);
}
