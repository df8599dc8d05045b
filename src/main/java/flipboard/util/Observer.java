package flipboard.util;

public interface Observer {
    void onUpdate(Object arg1, Object arg2, Object arg3);
}
