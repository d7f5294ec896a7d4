package contentscreen;

/**
 * The content screen as its presenter sees it (ContentActivity).
 */
public interface ContentView {
}
