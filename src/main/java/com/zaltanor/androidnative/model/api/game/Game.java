package com.zaltanor.androidnative.model.api.game;

import unnamed.JsonField;
import unnamed.JsonKey;

/**
 * A game of the menu. The favorite state is the app's own and is not read from the menu.
 */
public class Game {
    @JsonField
    @JsonKey(name = "UniqueId")
    private String uniqueId;
    @JsonField
    @JsonKey(name = "GameId")
    private int gameId;
    @JsonField
    @JsonKey(name = "MachId")
    private int machId;
    @JsonField
    @JsonKey(name = "NumHands")
    private int numHands;
    @JsonField
    @JsonKey(name = "Name")
    private String name;
    @JsonField
    @JsonKey(name = "Description")
    private String description;
    @JsonField
    @JsonKey(name = "ImageUrl")
    private String imageUrl;
    @JsonField
    @JsonKey(name = "ImageWideUrl")
    private String imageWideUrl;
    @JsonField
    @JsonKey(name = "NewGame")
    private boolean newGame;
    @JsonField
    @JsonKey(name = "Progressive")
    private boolean progressive;
    @JsonField
    @JsonKey(name = "Prefetched")
    private boolean prefetched;
    @JsonField
    @JsonKey(name = "Reels")
    private int reels;
    @JsonField
    @JsonKey(name = "Rows")
    private int rows;
    @JsonField
    @JsonKey(name = "Lines")
    private int lines;
    @JsonField
    @JsonKey(name = "Volatility")
    private int volatility;

    private boolean favorite;

    public String getUniqueId() {
        return uniqueId;
    }

    public int getGameId() {
        return gameId;
    }

    public int getMachId() {
        return machId;
    }

    public int getNumHands() {
        return numHands;
    }

    public String getName() {
        return name;
    }

    public String getDescription() {
        return description;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getImageWideUrl() {
        return imageWideUrl;
    }

    public boolean isNewGame() {
        return newGame;
    }

    public boolean isProgressive() {
        return progressive;
    }

    public boolean isPrefetched() {
        return prefetched;
    }

    public int getReels() {
        return reels;
    }

    public int getRows() {
        return rows;
    }

    public int getLines() {
        return lines;
    }

    public int getVolatility() {
        return volatility;
    }

    public boolean isFavorite() {
        return favorite;
    }

    public void setFavoriteState(boolean favorite) {
        this.favorite = favorite;
    }
}
