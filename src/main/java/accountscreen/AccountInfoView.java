package accountscreen;

/**
 * The account screen as its presenter sees it (AccountInfoActivity).
 */
public interface AccountInfoView {
}
