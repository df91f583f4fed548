package d.a.a.a0.g.m;

/**
 * Holder type for a list's decorations (ContentFeed.decorationHelper).
 */
public class DecorationManager {
}
