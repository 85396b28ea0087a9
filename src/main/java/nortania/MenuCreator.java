/*
 * Callback given two offsets, the second possibly null, and the menu to add items to.
 */
package nortania;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Adds its items to a menu that is being built.
 */
public interface MenuCreator
{
	void createMenuItems(int compareOffset, @Nullable Integer refOffset, @NotNull MenuModel menu);
}
