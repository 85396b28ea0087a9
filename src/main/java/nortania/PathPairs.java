package nortania;

import java.util.List;

import org.jetbrains.annotations.Nullable;

/**
 * Contains a list of pairs of paths.
 */
public final class PathPairs {
    /**
     * Pair entries are kept in a settings list named "pairs".
     */
    private final SettingsList pairs;

    public PathPairs(Settings settings) {
        pairs = settings.getList("pairs");
    }

    public List getPairs() {
        return pairs.load(settings -> readPair(settings));
    }

    public void addPair(PathPair pair) {
        // Removing first means the pair is stored only once, in a newly added entry. removePair's
        // own update runs nested inside this one.
        pairs.update(() -> {
         // save the pair as most-recently used
            removePair(pair);
            writePair(pair, pairs.add());
         return null;
        });
    }

    public void removePair(PathPair pair) {
        pairs.update(() -> {
         for (Settings settings : pairs.getAll()) {
          PathPair existing = readPair(settings);
          // Entries that cannot be read are never removed here.
          if (existing != null && existing.equals(pair)) {
           pairs.remove(settings);
          }
         }
         return null;
        });
    }

    /**
     * Reads a pair from the store, or null if "from" or "to" is missing.
     */
    @Nullable
    private static PathPair readPair(Settings settings) {
        String from = settings.get("from", null);
        String to = settings.get("to", null);
        // Both ends are required; a partial entry reads as null.
        if (from == null || to == null) return null;
        return new PathPair(from, to);
    }

    private static void writePair(PathPair pair, Settings settings) {
        settings.put("from", pair.from);
        settings.put("to", pair.to);
    }
}
