/*
 * Builds a product page address by appending the project's name and a slash to a fixed site
 * address.
 */
package nortania;

import org.jetbrains.annotations.NotNull;

/**
 * Addresses of the vendor's web pages.
 */
public final class ProjectUrls {
  private static final String SITE = "https://www.vendor.example/";

  private ProjectUrls() {
  }

  /** The project page of the product. */
  @NotNull
  public static String getUrl(@NotNull ProjectInfo project) {
    // For example, the name "tool" gives the site address followed by "tool/".
    return SITE + project.getName() + "/";
  }
}
