/*
 * Holds the product's name and a Configuration over the settings. Configuration reads the settings
 * on every getStyle call instead of caching them, so a changed setting shows up in the next Style.
 */
package nortania;

import org.jetbrains.annotations.NotNull;

/**
 * The product and its configuration, read from the settings.
 */
public final class ProjectInfo {
  @NotNull
  private final String name;
  @NotNull
  private final Configuration configuration;

  public ProjectInfo(@NotNull String name, @NotNull Settings settings) {
    this.name = name;
    this.configuration = new Configuration(settings);
  }

  @NotNull
  public String getName() {
    return name;
  }

  @NotNull
  public Configuration getConfiguration() {
    return configuration;
  }

  /**
   * The display options: the panels' font is "fontName" (system font when unset) at "fontHeight"
   * points (system height when unset).
   */
  public static final class Configuration {
    private final Settings settings;

    Configuration(@NotNull Settings settings) {
      this.settings = settings;
    }

    @NotNull
    public Style getStyle() {
      // A missing font name comes through as null and a missing height as 0, which the comment
      // above calls the system font and the system height.
      return new Style(settings.get("fontName", null), settings.get("fontHeight", 0));
    }
  }
}
