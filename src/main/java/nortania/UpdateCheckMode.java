package nortania;

/**
 * How an UpdateCheck reports.
 */
public enum UpdateCheckMode {
  /** Asked for by the user: every outcome is reported, including "up to date". */
  DEFAULT
}
