package uk.co.almevel.core.data;

/**
 * Platform-dependent services handed to the game by its launcher.
 */
public interface PlatformResolver {
}
