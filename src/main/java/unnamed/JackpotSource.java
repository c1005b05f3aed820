package unnamed;

/**
 * A simple interface to listen on a jackpot-amount and retrieve the current jackpot amounts
 */
public interface JackpotSource extends Lifecycle {

    /**
     * Callback interface to notify about jackpot events
     */
    interface JackpotListener {
        /**
         * Called if the jackpot on a specific game changes
         *
         * @param game   The game of the changed jackpot
         * @param amount The new amount
         */
        void onJackpotChanged(String game, double amount);
    }

    /**
     * @param game A game's unique id
     * @return the current jackpot amount on the game or 0 if there is no such game
     */
    double getJackpotAmount(String game);

    /**
     * Registered listeners receive onJackpotChanged.
     */
    void addListener(JackpotListener listener);

    /**
     * Removes a listener added through addListener.
     */
    void removeListener(JackpotListener listener);
}
