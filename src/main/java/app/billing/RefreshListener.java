package app.billing;

/**
 * Interface for UI components that observe premium status changes
 */
public interface RefreshListener {
    /**
     * Called when premium status changes
     */
    void onRefresh(boolean isPremium);
}
