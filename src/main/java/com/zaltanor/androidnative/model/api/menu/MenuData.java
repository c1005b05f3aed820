/*
 * Gson-bound menu response holding categories and games as separate lists. Categories arrive with
 * game ids and an empty game list, so linking games to their categories is left to the caller.
 * Either list is null if absent.
 */
package com.zaltanor.androidnative.model.api.menu;

import com.zaltanor.androidnative.model.api.game.Category;
import com.zaltanor.androidnative.model.api.game.Game;
import java.util.List;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * The game menu: categories and games.
 */
public class MenuData {
    @Expose
    @SerializedName("Categories")
    private List<Category> categories;
    @Expose
    @SerializedName("Games")
    private List<Game> games;

    public List<Category> getCategories() {
        return categories;
    }

    public List<Game> getGames() {
        return games;
    }
}
