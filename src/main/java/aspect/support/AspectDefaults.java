package aspect.support;

import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

/**
 * Holds only static default implementations for aspect join points.
 */
public final class AspectDefaults {
    // Default for stacking an around closure on a join point; not supported.
    public static void $default$stack$AroundClosure(ProceedingJoinPoint _this, AroundClosure closure) {
        throw new UnsupportedOperationException();
    }
}
