package nortania;

/**
 * How TaskExecutor runs the tasks it is given.
 */
public enum ExecutionMode {
  /** Each task is run at once, in order, each comparison in a window of its own. */
  DEFAULT
}
