/*
 * Shows one game tile and turns its clicks into presenter calls, while the presenter pushes image,
 * name, badges, jackpot and favorite state back through the view methods. The tile creates its own
 * presenter, attaches it when the tile is added to a window and detaches it when the tile is
 * removed. loadGame must be called to pick a placeholder and start loading. Launch, info and
 * favorite events from the presenter go to the owner's event listener, if one is set.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;
import android.view.animation.Transformation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import ccom.exclusivecasino.androidnative.R;

import java.util.Random;

/**
 * Game tile and controls widget.
 */
public class GameTileView extends RelativeLayout
        implements GameTileMenu.GameTileListener, GameTileContract.GameTileViewApi, View.OnClickListener {

    private ImageView favoriteIcon;
    private ImageView prefetchIcon;
    private ImageView imageContent;
    private TextView jackpotText;
    private TextView titleView;
    private View jackpotBadge;
    private View menuButton;
    private View newBadge;
    private View colorBar;

    private GameTileContract.GameTilePresenterApi presenter;
    private EventListener eventListener;

    /**
     * Duration of each jackpot count animation, in milliseconds, read from resources.
     */
    private final int refreshInterval;

    /**
     * Last jackpot shown; zero means none yet, so the next value is set without animation.
     */
    private double jackpotValue;
    /**
     * The favorite value the star sends when tapped, which is the opposite of what it shows.
     */
    private boolean favoriteOnTap;

    /**
     * Placeholder drawable for the tile size chosen in loadGame.
     */
    private int placeholderRes;

    public GameTileView(Context context) {
        super(context);
        inflate(context, R.layout.view_game_tile, this);

        refreshInterval = context.getResources().getInteger(R.integer.jackpot_refresh_interval);

        // Referenced views
        imageContent    = (ImageView) findViewById(R.id.image_content);
        favoriteIcon    = (ImageView) findViewById(R.id.image_favorite);
        prefetchIcon    = (ImageView) findViewById(R.id.image_prefetch);
        titleView       = (TextView)  findViewById(R.id.text_title);
        newBadge        = findViewById(R.id.badge_new);
        jackpotBadge    = findViewById(R.id.badge_jackpot);
        jackpotText     = (TextView)  findViewById(R.id.text_jackpot);
        menuButton      = findViewById(R.id.image_menu);
        colorBar        = findViewById(R.id.line_game_color);

        // Events
        setOnClickListener(this);
        favoriteIcon.setOnClickListener(this);
        menuButton.setOnClickListener(this);

        presenter = new GameTilePresenter();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        presenter.attachView(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        presenter.detachView(this);
        // Resetting here makes the first jackpot after reattach appear directly instead of
        // counting up from an old value.
        jackpotValue = 0.0;
    }

    @Override
    public void onClick(View view) {
        // A tap on the tile body plays the game, the star toggles favorite, and the menu button
        // opens the option menu.
        if (view == this) {
            presenter.onPlayClicked();
        } else if (view == favoriteIcon) {
            presenter.onTileAction(favoriteOnTap, GameTileContract.TileAction.IMAGE);
        } else if (view == menuButton) {
            presenter.onFavoriteClicked();
        }
    }

    @Override
    public void setImage(String url) {
        ImageLoader.with(getContext()).load(imageContent, url, placeholderRes);
    }

    @Override
    public void setName(String name) {
        titleView.setText(name);
    }

    @Override
    public void setJackpot(double value, boolean enabled) {
        // A zero or negative amount hides the badge and keeps the previous value for the next
        // animation.
        if (value <= 0.0) {
            jackpotBadge.setVisibility(GONE);
        } else {
            jackpotBadge.setVisibility(VISIBLE);
            if (enabled && jackpotValue != 0.0) {
                // For example, going from 1000 to 1200, the text counts up over refreshInterval
                // milliseconds from the value last shown.
                jackpotText.startAnimation(new JackpotAnimation(jackpotValue, value));
            } else {
                setJackpotText(value);
            }
            jackpotValue = value;
        }
    }

    @Override
    public void setPrefetched(boolean active) {
        prefetchIcon.setVisibility(active ? VISIBLE : GONE);
    }

    @Override
    public void setColor(int color) {
        colorBar.setBackgroundColor(color);
    }

    @Override
    public void setFavoriteState(GameTileContract.FavoriteState state, FavoriteEvent action) {
        final int icon;
        // HIDDEN returns before the icon or favoriteOnTap change, so a hidden star also sends no
        // event.
        switch (state) {
            case HIDDEN:
                favoriteIcon.setVisibility(GONE);
                return;
            case YES:
                icon = R.drawable.ic_star_yellow_24dp;
                // Filled star, so tapping removes the favorite.
                favoriteOnTap = false;
                break;
            case NO:
            default:
                icon = R.drawable.ic_star_border_24dp;
                // Outlined star, and any other state, so tapping adds the favorite.
                favoriteOnTap = true;
        }
        favoriteIcon.setVisibility(VISIBLE);
        favoriteIcon.setImageResource(icon);
        // The favorite event is passed on only after the icon is updated, and only if an owner
        // listener is set.
        if (action != null && eventListener != null) {
            eventListener.onEvent(action);
        }
    }

    @Override
    public void setNewGame(boolean isNew) {
        newBadge.setVisibility(isNew ? VISIBLE : GONE);
    }

    @Override
    public void forwardLaunch(LaunchEvent launchEvent) {
        if (eventListener != null) {
            eventListener.onEvent(launchEvent);
        }
    }

    @Override
    public void showFavoriteDialog(GameTileContract.FavoriteState state) {
        // The context must be an Activity, or the cast throws ClassCastException.
        GameTileMenu favoriteDialog =
                new GameTileMenu((Activity) getContext(), menuButton, state, this);
        favoriteDialog.show();
    }

    @Override
    public void resetImage() {
        imageContent.setImageResource(placeholderRes);
    }

    @Override
    public void forwardInfo(InfoEvent infoEvent) {
        if (eventListener != null) {
            eventListener.onEvent(infoEvent);
        }
    }

    /**
     * Handle action from favorite action popup dialog.
     *
     * @param option Selected menu item
     */
    @Override
    public void onTileAction(GameTileMenu.GameTileOption option) {
        // Menu choices map to the same presenter calls as taps, with MENU as the source for
        // favorite changes.
        switch (option) {
            case PLAY:
                presenter.onPlayClicked();
                break;

            case ADD_FAVORITE:
                presenter.onTileAction(true, GameTileContract.TileAction.MENU);
                break;
            case INFORMATION:
                presenter.onInfoClicked();
                break;
            case REMOVE_FAVORITE:
                presenter.onTileAction(false, GameTileContract.TileAction.MENU);
                break;
        }
    }

    public void loadGame(String gameId, boolean largeTile, Integer color) {
        // Clears the previous game's jackpot so the new game's first amount is shown without
        // animation.
        jackpotValue = 0.0;
        placeholderRes = largeTile
                ? R.drawable.game_tile_placeholder_wide
                : R.drawable.game_tile_placeholder;
        presenter.loadGame(gameId, largeTile, color);
    }

    private void setJackpotText(double value) {
        jackpotText.setText(LocaleManager.formatCurrency(value));
    }

    public void setEventListener(EventListener eventListener) {
        this.eventListener = eventListener;
    }

    /**
     * Jackpot value animation.
     */
    class JackpotAnimation extends Animation {

        private final double from;
        private final double delta;

        JackpotAnimation(double from, double to) {
            this.from = from;
            // Stores the change rather than the target; each frame shows from plus t times delta,
            // so t = 0.5 between 100 and 300 gives 200.
            this.delta = to - from;
            setDuration(refreshInterval);
            setInterpolator(randomInterpolator());
        }

        @Override
        protected void applyTransformation(float interpolatedTime, Transformation t) {
            double value = from + (interpolatedTime * delta);
            setJackpotText(value);
        }

        private Interpolator randomInterpolator() {
            // Picks one of three timing curves at random, accelerating, decelerating or linear,
            // each with one chance in three.
            int type = new Random().nextInt(3);
            switch (type) {
                case 0:
                    return new AccelerateInterpolator();
                case 1:
                    return new DecelerateInterpolator();
                default:
                    return new LinearInterpolator();
            }
        }
    }

}
