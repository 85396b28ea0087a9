/*
 * Reads the build facts once from build.properties and keeps them. The resource name is relative,
 * so it is looked up beside this class in the nortania package.
 */
package nortania;

import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.util.Properties;

import org.jetbrains.annotations.NotNull;

/**
 * Facts about this build, from the resource build.properties that Maven fills in.
 */
public final class BuildInfo {
  private static BuildInfo instance;

  @NotNull
  private final String version;

  private BuildInfo(@NotNull String version) {
    this.version = version;
  }

  @NotNull
  public static synchronized BuildInfo getInstance() {
    if (instance == null) {
      final Properties properties = new Properties();
      try (InputStream in = BuildInfo.class.getResourceAsStream("build.properties")) {
        // A missing resource fails at once. Because instance stays null after any exception, the
        // next call tries to load again.
        if (in == null) throw new IllegalStateException("build.properties is missing; build with Maven");
        properties.load(in);
      }
      catch (IOException e) {
        throw new UncheckedIOException(e);
      }
      instance = new BuildInfo(properties.getProperty("version"));
    }
    return instance;
  }

  /** The project version from pom.xml, e.g. "1.0.0". */
  @NotNull
  public String getVersion() {
    return version;
  }
}
