/*
 * Menu category bound by Gson, plus app-side state the JSON never fills: a cached parsed colour
 * and the list of Game objects. Gson supplies the id, names, colour string, order and game ids.
 * The app then attaches games through addGame or setGames, may call sortGames, and reads them back
 * as objects or as unique ids. Natural ordering compares orderIndex only, so two different
 * categories with equal indexes compare as equal.
 */
package com.zaltanor.androidnative.model.api.game;

import android.graphics.Color;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * A category of the menu. Its games are not part of the menu entry: the app assigns them by the
 * listed game ids. Categories sort by their order index.
 */
public class Category implements Comparable<Category> {
    @Expose
    @SerializedName("Id")
    private int id;
    @Expose
    @SerializedName("Name")
    private String name;
    @Expose
    @SerializedName("DisplayName")
    private String displayName;
    /**
     * "#RRGGBB" as the menu gives it.
     */
    @Expose
    @SerializedName("Color")
    private String colorValue;
    @Expose
    @SerializedName("OrderIndex")
    private int orderIndex;
    /**
     * Defaults to true: Gson builds the object through the no-arg constructor, so this initializer
     * survives when Visible is absent.
     */
    @Expose
    @SerializedName("Visible")
    private boolean visible = true;
    /**
     * Starts empty, but an explicit JSON null still sets it to null, which getGameIDs guards
     * against.
     */
    @Expose
    @SerializedName("GameIDs")
    private List<Integer> gameIDs = new ArrayList<>();

    /**
     * Parsed lazily from colorValue by getColor; the four-argument constructor sets it directly
     * and skips parsing.
     */
    private Integer color;
    /**
     * Gson does not fill this list; it starts empty and holds whatever games the app attaches.
     */
    private List<Game> games = new ArrayList<>();

    public Category() {
    }

    /**
     * Builds a category in code with no colour string: name mirrors displayName, visible stays
     * true and gameIDs stays empty.
     */
    public Category(String displayName, int id, int color, int orderIndex) {
        this.displayName = displayName;
        this.name = displayName;
        this.id = id;
        this.color = color;
        this.orderIndex = orderIndex;
    }

    /**
     * Copies everything but the games, so the copy starts empty.
     */
    public Category(Category other) {
        this.id = other.id;
        this.name = other.name;
        this.displayName = other.displayName;
        this.colorValue = other.colorValue;
        this.color = other.color;
        this.orderIndex = other.orderIndex;
        this.visible = other.visible;
        // Copies the id list, so later changes to either category's ids leave the other
        // unaffected; a null source list becomes an empty copy.
        this.gameIDs = new ArrayList<>(other.getGameIDs());
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    /**
     * Falls back to the name when the menu gives no display name.
     */
    public String getDisplayName() {
        return displayName == null ? name : displayName;
    }

    /**
     * Black when the menu's colour is missing or not a colour.
     */
    public int getColor() {
        // The result is cached, so parsing happens once. For example, "#FF0000" gives opaque red
        // 0xFFFF0000, a named colour such as "red" also parses, and "xyz" throws and falls back to
        // black.
        if (color == null) {
            try {
                color = colorValue == null ? Color.BLACK : Color.parseColor(colorValue);
            } catch (IllegalArgumentException e) {
                color = Color.BLACK;
            }
        }
        return color;
    }

    public int getOrderIndex() {
        return orderIndex;
    }

    public boolean isVisible() {
        return visible;
    }

    public List<Integer> getGameIDs() {
        // Returns the stored list itself, so callers can change it; only the null case yields an
        // immutable empty list.
        return gameIDs == null ? Collections.<Integer>emptyList() : gameIDs;
    }

    /**
     * Returns the live list; after setGames this may be a list the caller also holds.
     */
    public List<Game> getGames() {
        return games;
    }

    /**
     * Builds a fresh list in the current game order; a game with no unique id adds null.
     */
    public List<String> getGameUids() {
        List<String> uids = new ArrayList<>();
        for (Game game : games) {
            uids.add(game.getUniqueId());
        }
        return uids;
    }

    public void addGame(Game game) {
        // contains relies on Game.equals, which Game does not override, so duplicates are caught
        // only when the same object is added twice.
        if (!games.contains(game)) {
            games.add(game);
        }
    }

    public void setGames(List<Game> games) {
        // Stores the given list itself, not a copy. Null becomes a new mutable list so that
        // addGame keeps working.
        this.games = games == null ? new ArrayList<Game>() : games;
    }

    /**
     * Sorts the games by name, ignoring case.
     */
    public void sortGames() {
        Collections.sort(games, new Comparator<Game>() {
            @Override
            public int compare(Game a, Game b) {
                // String.valueOf turns a null name into "null", so an unnamed game sorts as if it
                // had that name instead of throwing.
                return String.valueOf(a.getName()).compareToIgnoreCase(String.valueOf(b.getName()));
            }
        });
    }

    @Override
    public int compareTo(Category other) {
        // For example, indexes 2 and 5 give a negative result, so the first category sorts first;
        // Integer.compare also avoids the overflow that subtraction would cause.
        return Integer.compare(orderIndex, other.orderIndex);
    }
}
