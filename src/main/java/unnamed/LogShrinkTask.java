package unnamed;

public class LogShrinkTask extends gp {
    /**
     * Always throws AbstractMethodError when called.
     */
    protected void a(String contents) {
        throw new AbstractMethodError();
    }

    @Override
    void a(boolean shouldShrink) {
        // Nothing is logged when shrinking is skipped.
        if (shouldShrink) {
            kp.a(this.c, this.a, this.b);
            b("Log", "shrink log success", false);
        }
    }
}
