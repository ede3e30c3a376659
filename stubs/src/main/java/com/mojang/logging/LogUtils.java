// Stand-in for Mojang's LogUtils (this project's host).
package com.mojang.logging;

import org.slf4j.*;

public class LogUtils {
    private static final StackWalker WALKER = StackWalker.getInstance(StackWalker.Option.RETAIN_CLASS_REFERENCE);

    // A logger named after the calling class.
    public static Logger getLogger() { return LoggerFactory.getLogger(WALKER.getCallerClass()); }
}
