// Stand-in for the push client SDK's logger interface (a push service, not rebuilt).
package unnamed;

public interface PushLogger {
    void log(String content);

    void logWithThrowable(String content, Throwable t);

    void setTag(String tag);
}
