/*
 * Hosts the favorites list: a vertical RecyclerView of full-width game tiles with spacing, plus an
 * empty layout. The presenter toggles between the two through showFavorites and showEmpty. Tile
 * events come back into onEvent, where the presenter tags them with the favorites section before
 * an optional outer listener receives them.
 */
package unnamed;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import ccom.exclusivecasino.androidnative.R;

import java.util.List;

public class FavoritesFragment extends BaseFragment implements EventListener,
        FavoritesContract.View {
    private RecyclerView recyclerView;
    private FavoritesAdapter adapter;
    private View emptyView;
    private EventListener eventListener;

    @Override
    protected MvpPresenter createPresenter() {
        // The presenter comes from the overridable createFavoritesPresenter factory.
        return createFavoritesPresenter();
    }

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_favorites, null);

        recyclerView = (RecyclerView) view.findViewById(R.id.recycler);
        emptyView = view.findViewById(R.id.empty_layout);

        final LinearLayoutManager layoutManager = new LinearLayoutManager(
                getContext(), LinearLayoutManager.VERTICAL, false);
        // The fragment passes itself as the adapter's listener, so tile events reach onEvent.
        adapter = new FavoritesAdapter(getActivity(), this);

        int padding = getResources().getDimensionPixelOffset(R.dimen.lobby_padding_vertical);
        final SpacingItemDecoration decoration = new SpacingItemDecoration(layoutManager.getOrientation(), padding);

        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setNestedScrollingEnabled(false);
        // Keeps the list at least one default tile width tall, even while it holds few or no
        // tiles.
        recyclerView.setMinimumHeight(getResources().getDimensionPixelSize(
                R.dimen.game_tile_default_width));
        recyclerView.addItemDecoration(decoration);
        recyclerView.setAdapter(adapter);

        return view;
    }

    protected FavoritesContract.Presenter createFavoritesPresenter() {
        return new FavoritesPresenter();
    }

    @Override
    public void showFavorites(List<String> ids) {
        // Both visibilities are set, because an earlier showEmpty may have hidden the list.
        emptyView.setVisibility(View.GONE);
        recyclerView.setVisibility(View.VISIBLE);
        adapter.setItems(ids);
    }

    @Override
    public void showError() {
    }

    @Override
    public void showEmpty() {
        // The adapter keeps its last ids and only the list is hidden.
        recyclerView.setVisibility(View.GONE);
        emptyView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onEvent(TrackingEvent event) {
        ((FavoritesContract.Presenter) getPresenter()).onEvent(event);
        // Forwarded only when a listener was set, and only after the presenter has filled in the
        // section and category name.
        if (eventListener != null) {
            eventListener.onEvent(event);
        }
    }

    public void setEventListener(EventListener eventListener) {
        this.eventListener = eventListener;
    }
}
