package com.zaltanor.androidnative.model.api.menu;

import com.zaltanor.androidnative.model.api.game.Category;
import com.zaltanor.androidnative.model.api.game.Game;
import java.util.List;
import unnamed.JsonField;
import unnamed.JsonKey;

/**
 * The game menu: categories and games.
 */
public class MenuData {
    @JsonField
    @JsonKey(name = "Categories")
    private List<Category> categories;
    @JsonField
    @JsonKey(name = "Games")
    private List<Game> games;

    public List<Category> getCategories() {
        return categories;
    }

    public List<Game> getGames() {
        return games;
    }
}
