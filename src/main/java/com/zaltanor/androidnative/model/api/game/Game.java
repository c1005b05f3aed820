/*
 * Gson-bound menu entry for one game: identifiers (a unique id string and a GameId/MachId pair),
 * texts, image URLs, feature flags and layout numbers. Missing numbers read as 0 and missing flags
 * as false. favorite is app state that setFavoriteState changes in place. Game does not override
 * equals or hashCode, so list lookups such as Category.addGame match only the same object.
 */
package com.zaltanor.androidnative.model.api.game;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * A game of the menu. The favorite state is the app's own and is not read from the menu.
 */
public class Game {
    @Expose
    @SerializedName("UniqueId")
    private String uniqueId;
    @Expose
    @SerializedName("GameId")
    private int gameId;
    @Expose
    @SerializedName("MachId")
    private int machId;
    @Expose
    @SerializedName("NumHands")
    private int numHands;
    @Expose
    @SerializedName("Name")
    private String name;
    @Expose
    @SerializedName("Description")
    private String description;
    @Expose
    @SerializedName("ImageUrl")
    private String imageUrl;
    @Expose
    @SerializedName("ImageWideUrl")
    private String imageWideUrl;
    @Expose
    @SerializedName("NewGame")
    private boolean newGame;
    @Expose
    @SerializedName("Progressive")
    private boolean progressive;
    @Expose
    @SerializedName("Prefetched")
    private boolean prefetched;
    @Expose
    @SerializedName("Reels")
    private int reels;
    @Expose
    @SerializedName("Rows")
    private int rows;
    @Expose
    @SerializedName("Lines")
    private int lines;
    @Expose
    @SerializedName("Volatility")
    private int volatility;

    /**
     * Mutable state held on the Game object itself, so every category list holding this instance
     * sees the same value.
     */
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

    /**
     * Changes this instance only; another Game object with the same unique id keeps its own state.
     */
    public void setFavoriteState(boolean favorite) {
        this.favorite = favorite;
    }
}
