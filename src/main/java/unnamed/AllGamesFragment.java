/*
 * Hosts the all-games list screen. It inflates a vertical RecyclerView with spacing and an empty
 * view, and switches between them when the presenter calls showItems or showEmpty. Row events from
 * the CategoryPromotionAdapter come back into onEvent, where the presenter tags them before an
 * optional outer listener receives them.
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

public class AllGamesFragment extends BaseFragment implements EventListener,
        AllGamesContract.View {
    private RecyclerView recyclerView;
    private CategoryPromotionAdapter adapter;
    private View emptyView;
    private EventListener eventListener;

    @Override
    protected MvpPresenter createPresenter() {
        // Goes through the overridable createAllGamesPresenter, so a subclass can supply another
        // presenter while the base class still gets an MvpPresenter.
        return createAllGamesPresenter();
    }

    protected AllGamesContract.Presenter createAllGamesPresenter() {
        return new AllGamesPresenter();
    }

    @Override
    protected View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_all_games, null);

        emptyView = view.findViewById(R.id.fragment_empty);

        recyclerView = (RecyclerView) view.findViewById(R.id.all_games_recycler);
        final LinearLayoutManager layoutManager = new LinearLayoutManager(
                getContext(), LinearLayoutManager.VERTICAL, false);
        int padding = getResources().getDimensionPixelOffset(R.dimen.lobby_padding_vertical);
        final SpacingItemDecoration decoration = new SpacingItemDecoration(layoutManager.getOrientation(), padding);

        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.addItemDecoration(decoration);

        // The fragment passes itself as the adapter's event listener, so row events reach onEvent
        // below.
        adapter = new CategoryPromotionAdapter(this);
        recyclerView.setAdapter(adapter);

        return view;
    }

    @Override
    public void showItems(List<AllGamesContract.ListItem> items) {
        // Both visibilities are set each time, because either call may follow the other.
        emptyView.setVisibility(View.GONE);
        recyclerView.setVisibility(View.VISIBLE);
        adapter.setItems(items);
    }

    @Override
    public void showEmpty() {
        // The adapter keeps its last items and only the list is hidden.
        emptyView.setVisibility(View.VISIBLE);
        recyclerView.setVisibility(View.GONE);
    }

    @Override
    public void onEvent(TrackingEvent event) {
        ((AllGamesContract.Presenter) getPresenter()).onEvent(event);
        // Runs after the presenter, so the outer listener receives the event with its ALL_GAMES
        // section already set. The listener is optional and may be null.
        if (eventListener != null) {
            eventListener.onEvent(event);
        }
    }

    public void setEventListener(EventListener eventListener) {
        this.eventListener = eventListener;
    }
}
