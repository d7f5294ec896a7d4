// Stand-in for androidx.activity's OnBackPressedDispatcher under a made-up name: its
// updateEnabledCallbacks (the callbacks' enabled-state listener) is not public API, so a
// dispatcher here says itself what an enabled-state change does.
package backnav;

public interface BackPressDispatcher {
    void updateCallbacks();
}
