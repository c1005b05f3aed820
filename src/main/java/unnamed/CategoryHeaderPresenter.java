/*
 * Keeps the latest category name and colour, and shows them on the view now or when one attaches.
 */
package unnamed;

/**
 * Shows a category header; "more" asks for the category screen through a category-open event,
 * which the category row completes with its id.
 */
public class CategoryHeaderPresenter extends BasePresenter implements CategoryHeaderContract.Presenter {

    private String name;
    private int color;

    @Override
    protected void onViewAttached(MvpView view) {
        // A null name means setCategory hasn't run yet, so nothing is shown.
        if (name != null) {
            ((CategoryHeaderContract.View) view).showHeader(name, color);
        }
    }

    @Override
    public void setCategory(String name, int color) {
        this.name = name;
        this.color = color;
        CategoryHeaderContract.View view = (CategoryHeaderContract.View) getView();
        if (view != null) {
            view.showHeader(name, color);
        }
    }

    @Override
    public void onMoreClicked() {
        CategoryHeaderContract.View view = (CategoryHeaderContract.View) getView();
        if (view != null) {
            // Only the name is set on the event. Before setCategory it carries null, and with no
            // view no event is sent.
            CategoryEvent event = new CategoryEvent();
            event.category = name;
            view.onEvent(event);
        }
    }
}
