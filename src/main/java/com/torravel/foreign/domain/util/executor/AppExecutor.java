/*
 * Executor subtype with no added methods, implemented by BackgroundExecutor.
 */
package com.torravel.foreign.domain.util.executor;

import java.util.concurrent.Executor;

public interface AppExecutor extends Executor {
}
