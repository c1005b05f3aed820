package unnamed;

public interface GameInfoContract {
    interface Presenter extends MvpPresenter<View> {
        void setGameId(String gameId);

        void onPlay();
    }

    interface View extends ScreenView {
        /**
         * categoryName receives the category display name, and reels receives a preformatted string
         * such as "5x3".
         */
        void showGameInfo(String categoryName,
                          String gameName,
                          String reels,
                          int lines,
                          String description,
                          String imageUrl);

        void showAmount(double amount);

        void showAmountHidden();

        void showEmptyState();
    }
}
