/*
 * A two-way mapping between an object and a settings entry, so that SettingsList can store and
 * restore its parts. fromPart must cope with entries it cannot read by returning null.
 */
package nortania;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Reads a part from a settings entry and writes it back, for {@link SettingsList}.
 */
public interface PartConverter {
    /**
     * Returns null when the entry does not hold a readable part.
     */
    @Nullable
    Object fromPart(@NotNull Settings settings);

    void toPart(@NotNull Object part, @NotNull Settings settings);
}
