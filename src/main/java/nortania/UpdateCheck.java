/*
 * Fetches the newest version string over HTTP and reports how it compares with the running build's
 * version through Updater. run picks the address and hands the fetch to the executor, so the
 * caller never blocks. check runs on that executor, turns every I/O or address failure into an
 * unreachable report, and otherwise calls newerVersion or upToDate, so each finished check gives
 * one report. compareVersions is the pure ordering behind that decision.
 */
package nortania;

import java.io.IOException;
import java.math.BigInteger;
import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.time.Duration;
import java.util.concurrent.Executor;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Reads the newest version from the update address and compares it with this build's version.
 * The address is the system property "nortania.updateUrl", else the setting "updateUrl", else the
 * vendor's; the server answers with the version as the last line of plain text.
 */
public final class UpdateCheck {
  public static final String DEFAULT_ADDRESS = "https://www.vendor.example/NortaNia/latest-version.txt";

  private final Settings settings;
  private final Executor executor;
  private final Updater updater;
  private final ActionContext context;

  /** {@code origin} is passed as null by every caller and not used. */
  public UpdateCheck(@Nullable Object origin, @NotNull Settings settings, @NotNull Executor executor, @NotNull Updater updater, @NotNull ActionContext context) {
    this.settings = settings;
    this.executor = executor;
    this.updater = updater;
    this.context = context;
  }

  public void run(@NotNull UpdateCheckMode mode) {
    // The system property wins over the setting, and the setting falls back to DEFAULT_ADDRESS.
    // The address is read on the calling thread, so a setting changed after this call does not
    // affect the check already queued.
    final String address = System.getProperty("nortania.updateUrl", settings.get("updateUrl", DEFAULT_ADDRESS));
    executor.execute(() -> check(address));
  }

  private void check(String address) {
    final String current = BuildInfo.getInstance().getVersion();
    final String newest;
    // The connect timeout bounds opening the connection, and the request timeout below bounds the
    // wait for the response. The client is closed when the block ends.
    try (HttpClient client = HttpClient.newBuilder().connectTimeout(Duration.ofSeconds(10)).build()) {
      final HttpRequest request = HttpRequest.newBuilder(URI.create(address)).timeout(Duration.ofSeconds(20)).build();
      final HttpResponse<String> response = client.send(request, HttpResponse.BodyHandlers.ofString());
      // Any status other than 200 is reported as unreachable, with the status code as the reason.
      if (response.statusCode() != 200) throw new IOException("HTTP status " + response.statusCode());
      // The version is the body's last line; lines before it may describe the file.
      final String body = response.body().strip();
      // Example: the body "v\n2.4\n" strips to "v\n2.4", its last newline is at index 1, so newest
      // is "2.4". A body with no newline gives lastIndexOf -1, and the whole body is used.
      newest = body.substring(body.lastIndexOf('\n') + 1).strip();
      if (newest.isEmpty()) throw new IOException("The server sent no version");
    }
    catch (IOException | IllegalArgumentException e) {
      updater.unreachable(address, e.getMessage() != null ? e.getMessage() : e.toString(), context);
      return;
    }
    catch (InterruptedException e) {
      Thread.currentThread().interrupt();
      return;
    }
    // Only a strictly newer server version counts; an equal or older one is reported as up to
    // date.
    if (compareVersions(newest, current) > 0) {
      updater.newerVersion(current, newest, context);
    }
    else {
      updater.upToDate(current, context);
    }
  }

  /**
   * Compares dotted versions part by part, numerically where both parts are numbers
   * ("1.10" is newer than "1.9"); a missing part counts as 0.
   */
  static int compareVersions(@NotNull String a, @NotNull String b) {
    // Dots and hyphens both separate parts, so "1.2-3" gives the parts 1, 2 and 3.
    final String[] left = a.split("[.-]");
    final String[] right = b.split("[.-]");
    for (int i = 0; i < Math.max(left.length, right.length); i++) {
      // A missing part is padded with "0". So "2.3" against "2.3.1" compares 0 with 1 and returns
      // a negative value, while "1.0" and "1" compare equal.
      final String l = i < left.length ? left[i] : "0";
      final String r = i < right.length ? right[i] : "0";
      // BigInteger keeps long numeric parts from overflowing. If either part is not all digits,
      // the parts compare as strings, so the result may be any int and only its sign matters.
      final int result = l.matches("\\d+") && r.matches("\\d+")
              ? new BigInteger(l).compareTo(new BigInteger(r))
              : l.compareTo(r);
      if (result != 0) return result;
    }
    return 0;
  }
}
