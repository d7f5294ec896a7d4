package clicks;

/** A view part that handles its own click (DispatchClickListener action 2 forwards to it). */
public interface ClickableComponent {
    void handleClick();
}
