/*
 * Manages the file list's color and layout settings, each bound to one key in a Settings node and
 * given a fallback value for when that key is unset. SCHEMES maps preset names to suppliers that
 * build a fresh in-memory Settings through createScheme. A ColorScheme built over such a node
 * reads the preset back through the same getters. resetToDefaults copies the dark default preset
 * into the user's settings unless they held a "background" key when this object was built.
 */
package nortania;

import java.util.Map;
import java.util.function.Supplier;

import org.eclipse.swt.graphics.Color;
import org.jetbrains.annotations.NotNull;

public final class ColorScheme {
    /**
     * Each supplier builds a new Settings on every call, so a caller can change the result without
     * touching the preset. Map.of makes an immutable map with unspecified iteration order, so any
     * list of these names shown to users must be sorted to have a fixed order. Arguments follow
     * createScheme's order: for "Dark Amber" the background is 0x100C08, the alternate background
     * is 0x241B11 and the foreground is 0xE9AB4B. "Light Default" writes no keys, so a scheme over
     * it shows the constructor's fallback values.
     */
    public static final Map<String, Supplier<Settings>> SCHEMES = Map.of(
            "Dark Default",
                () -> createDarkDefault(),
            "Dark Amber",
                () -> createScheme(0x100C08, 0x241B11, 0xE9AB4B, 0x674C23, 0xE9DDC9, 0x241A11,
                        0x7D5C2A, 0xFFDDA9, 0xFFDDA9, 0xA38D6C, 0x808080, true, 0x513C1C, true),
            "Dark Desert",
                () -> createScheme(0x332F2C, 0x36312E, 0x928F8D, 0xDD9E64, 0x332F2C, 0x443E3C,
                        0x69492C, 0xDD9E64, 0xEFE4DA, 0x72706D, 0x676563, true, 0x5A493A, true),
            "Dark Cool Blue",
                () -> createScheme(0x002E63, 0x0F3866, 0xE2E2E2, 0x61818D, 0xE2E2E2, 0x0A386B,
                        0x000000, 0xFF9966, 0xFF9966, 0x808080, 0xB0B0B0, true, 0x66727F, true),
            "Dark Dschungle",
                () -> createScheme(0x1A2421, 0x1F2C27, 0xC4D192, 0x555F4B, 0xD8DCCB, 0x293632,
                        0x768055, 0xE9D66B, 0xE9D66B, 0x939A7C, 0x939A7C, true, 0x728054, true),
            "Light Default",
                MemorySettings::new,
            "Light Latte Macchiato",
                () -> createScheme(0xEAE3D5, 0xECE6D9, 0x473325, 0xCBBDB4, 0x473325, 0xE6DECE,
                        0x8D6347, 0x9C6623, 0x9C6623, 0x8B7E73, 0x808080, true, 0xDCD5CA, true),
            "Light Spring",
                () -> createScheme(0xF5F5DC, 0xF2F2D5, 0x3D2B1F, 0x556B2F, 0xF5F5DC, 0xDBDFCA,
                        0xAEBF95, 0xFF2052, 0xF8C0BA, 0x877C6B, 0xBFBF95, true, 0xD4D1BA, true),
            "Classic NC",
                () -> createScheme(0x000086, 0x002286, 0xF4F4F4, 0x008484, 0xF4F4F4, 0x414141,
                        0x888888, 0xF8303F, 0xF8303F, 0xC0C0C0, 0xC0C0C0, false, 0xC0C0C0, true));

    /**
     * Captured once at construction and final, so later setter calls that write "background" do
     * not change it.
     */
    private final boolean customized;
    private final ColorSetting background;
    private final ColorSetting foreground;
    private final ColorSetting alternateBackground;
    private final ColorSetting selectionBackground;
    private final ColorSetting selectionForeground;
    private final ColorSetting selectionUnfocusedBackground;
    private final ColorSetting selectionUnfocusedBorder;
    private final ColorSetting hidden;
    private final ColorSetting hiddenSelected;
    private final ColorSetting marked;
    private final ColorSetting markedSelected;
    private final ColorSetting separator;
    private final BooleanSetting alternatingRows;
    private final BooleanSetting verticalSeparator;

    public ColorScheme(@NotNull Settings settings) {
        // Only the "background" key counts: settings holding other color keys but no background
        // are treated as uncustomized, and resetToDefaults would overwrite them.
        customized = settings.has("background");
        // The fallback values form a light scheme with a white background and black text, used for
        // any key the settings lack.
        background = new ColorSetting("background", 0xFFFFFF, settings);
        foreground = new ColorSetting("foreground", 0x000000, settings);
        // The alternate background lives under "background2". That is the key createScheme writes,
        // so the keys here and in createScheme must change together.
        alternateBackground = new ColorSetting("background2", 0xF8F8F8, settings);
        selectionBackground = new ColorSetting("selectionBackground", 0xBFDDF5, settings);
        selectionForeground = new ColorSetting("selectionForeground", 0x000000, settings);
        selectionUnfocusedBackground = new ColorSetting("selectionUnfocusedBackground",
                0xF6F5F4, settings);
        selectionUnfocusedBorder = new ColorSetting("selectionUnfocusedBorder", 0xDEDDDA, settings);
        hidden = new ColorSetting("hidden", 0x808080, settings);
        hiddenSelected = new ColorSetting("hiddenSelected", 0x808080, settings);
        marked = new ColorSetting("marked", 0xFF0000, settings);
        markedSelected = new ColorSetting("markedSelected", 0xFF0000, settings);
        separator = new ColorSetting("separator", 0xCCCCCC, settings);
        // The two flags use BooleanSetting with a default of true, so both are on unless a stored
        // value says otherwise.
        alternatingRows = new BooleanSetting("alternatingRows", true, settings);
        verticalSeparator = new BooleanSetting("verticalSeparator", true, settings);
    }

    public Color getBackground() {
        return background.get();
    }

    public void setBackground(@NotNull Color color) {
        background.set(color);
    }

    public Color getForeground() {
        return foreground.get();
    }

    public void setForeground(@NotNull Color color) {
        foreground.set(color);
    }

    public Color getAlternateBackground() {
        return alternateBackground.get();
    }

    public void setAlternateBackground(@NotNull Color color) {
        alternateBackground.set(color);
    }

    public Color getSelectionBackground() {
        return selectionBackground.get();
    }

    public void setSelectionBackground(@NotNull Color color) {
        selectionBackground.set(color);
    }

    public Color getSelectionForeground() {
        return selectionForeground.get();
    }

    public void setSelectionForeground(@NotNull Color color) {
        selectionForeground.set(color);
    }

    public Color getSelectionUnfocusedBackground() {
        return selectionUnfocusedBackground.get();
    }

    public void setSelectionUnfocusedBackground(@NotNull Color color) {
        selectionUnfocusedBackground.set(color);
    }

    public Color getSelectionUnfocusedBorder() {
        return selectionUnfocusedBorder.get();
    }

    public void setSelectionUnfocusedBorder(@NotNull Color color) {
        selectionUnfocusedBorder.set(color);
    }

    public Color getHidden() {
        return hidden.get();
    }

    public void setHidden(@NotNull Color color) {
        hidden.set(color);
    }

    public Color getHiddenSelected() {
        return hiddenSelected.get();
    }

    public void setHiddenSelected(@NotNull Color color) {
        hiddenSelected.set(color);
    }

    public Color getMarked() {
        return marked.get();
    }

    public void setMarked(@NotNull Color color) {
        marked.set(color);
    }

    public Color getMarkedSelected() {
        return markedSelected.get();
    }

    public void setMarkedSelected(@NotNull Color color) {
        markedSelected.set(color);
    }

    public Color getSeparator() {
        return separator.get();
    }

    public void setSeparator(@NotNull Color color) {
        separator.set(color);
    }

    public boolean getAlternatingRows() {
        return alternatingRows.get();
    }

    public void setAlternatingRows(boolean value) {
        alternatingRows.set(value);
    }

    public boolean getVerticalSeparator() {
        return verticalSeparator.get();
    }

    public void setVerticalSeparator(boolean value) {
        verticalSeparator.set(value);
    }

    /**
     * Every setter writes into this scheme's own Settings, so the dark preset replaces each color
     * and both flags. If customized was true at construction, the call does nothing at all.
     */
    public void resetToDefaults() {
        if (customized) return;    // don't overwrite user settings
        // initialize missing settings
        ColorScheme defaults = new ColorScheme(createDarkDefault());
        setBackground(defaults.getBackground());
        setForeground(defaults.getForeground());
        setAlternateBackground(defaults.getAlternateBackground());
        setSelectionBackground(defaults.getSelectionBackground());
        setSelectionForeground(defaults.getSelectionForeground());
        setSelectionUnfocusedBackground(defaults.getSelectionUnfocusedBackground());
        setSelectionUnfocusedBorder(defaults.getSelectionUnfocusedBorder());
        setMarked(defaults.getMarked());
        setMarkedSelected(defaults.getMarkedSelected());
        setHidden(defaults.getHidden());
        setHiddenSelected(defaults.getHiddenSelected());
        setSeparator(defaults.getSeparator());
        setVerticalSeparator(defaults.getVerticalSeparator());
        setAlternatingRows(defaults.getAlternatingRows());
    }

    @NotNull
    private static Settings createDarkDefault() {
        return createScheme(0x282828, 0x2C2C2C, 0xD0D0D0, 0x485394, 0xD0D0D0, 0x3F3F3F, 0x606060,
                0xDDB577, 0xDDB577, 0x808080, 0xAAAAAA, true, 0x606060, true);
    }

    /**
     * Writes the fourteen values, twelve colors and two flags, into a new MemorySettings under the
     * keys the constructor reads. The parameter order differs from the field order: the alternate
     * background comes second, marked comes before hidden, verticalSeparator comes before
     * separator, and alternatingRows is last. For example, "Classic NC" passes false, 0xC0C0C0,
     * true for those last three, which turns off the vertical separator and keeps alternating rows
     * on.
     */
    private static Settings createScheme(int background, int background2, int foreground,
                                         int selectionBackground, int selectionForeground,
                                         int selectionUnfocusedBackground,
                                         int selectionUnfocusedBorder, int marked,
                                         int markedSelected, int hidden, int hiddenSelected,
                                         boolean verticalSeparator, int separator,
                                         boolean alternatingRows) {
        Settings settings = new MemorySettings();
        putColor("background", Colors.toColor(background), settings);
        putColor("background2", Colors.toColor(background2), settings);
        putColor("foreground", Colors.toColor(foreground), settings);
        putColor("selectionBackground", Colors.toColor(selectionBackground), settings);
        putColor("selectionForeground", Colors.toColor(selectionForeground), settings);
        putColor("selectionUnfocusedBackground",
                Colors.toColor(selectionUnfocusedBackground), settings);
        putColor("selectionUnfocusedBorder", Colors.toColor(selectionUnfocusedBorder), settings);
        putColor("marked", Colors.toColor(marked), settings);
        putColor("markedSelected", Colors.toColor(markedSelected), settings);
        putColor("hidden", Colors.toColor(hidden), settings);
        putColor("hiddenSelected", Colors.toColor(hiddenSelected), settings);
        putColor("separator", Colors.toColor(separator), settings);
        settings.putBoolean("alternatingRows", alternatingRows);
        settings.putBoolean("verticalSeparator", verticalSeparator);
        return settings;
    }

    /**
     * The color is written through a ColorSetting bound to the key, so preset values are stored in
     * the same form the constructor's ColorSettings read back. Here the fallback is simply the
     * color itself.
     */
    private static void putColor(String key, Color color, Settings settings) {
        new ColorSetting(key, color, settings).set(color);
    }

}
