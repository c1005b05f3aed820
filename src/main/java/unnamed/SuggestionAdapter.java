package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

/**
 * A basic adapter which filters a collection of string items.
 * 
 * Set items with {@link #setItems(Collection)} to add to suggestions.
 * This adapter will store all the items added with the provided method to
 * display a list of possible suggestions.
 */
public class SuggestionAdapter extends ArrayAdapter<String> {

    /**
     * This is the full, sorted source list. The ArrayAdapter's own list holds only the current
     * filter result.
     */
    private final List<String> allItems = new ArrayList<>();

    public SuggestionAdapter(Context context, int resource) {
        super(context, resource);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if(convertView == null) {
            LayoutInflater layoutInflater = (LayoutInflater)getContext()
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // This always uses the platform one-line dropdown layout, whatever resource was
            // passed to the constructor.
            convertView = layoutInflater.inflate(android.R.layout.simple_dropdown_item_1line, null);
        }

        String item = getItem(position);

        if(item != null) {
            TextView textView = (TextView)convertView.findViewById(android.R.id.text1);
            textView.setText(getItem(position));
        }

        return convertView;
    }

    @Override
    public Filter getFilter() {
        return new Filter() {

            @Override
            protected FilterResults performFiltering(CharSequence charSequence) {
                // Filter runs this off the UI thread. A null query returns count 0, so
                // publishResults clears every suggestion.
                FilterResults results = new FilterResults();

                if(charSequence != null) {
                    List<String> filteredItems = filterItems(charSequence.toString());

                    results.values = filteredItems;
                    results.count = filteredItems.size();
                }

                return results;
            }

            @Override
            protected void publishResults(CharSequence charSequence, FilterResults filterResults) {
                // The list is cleared first, so a query with no matches leaves the dropdown empty
                // rather than stale.
                SuggestionAdapter.super.clear();

                if(filterResults != null && filterResults.count > 0) {
                    //noinspection unchecked
                    SuggestionAdapter.super.addAll((List<String>)filterResults.values);
                }
            }
        };
    }

    private List<String> filterItems(String query) {
        List<String> filteredList = new ArrayList<>();

        //Parse through each item and compare to the query string; setItems waits until done
        synchronized (allItems) {
            for(String item : allItems) {
                if(StringUtils.matches(item, query)) {
                    filteredList.add(item);
                }
            }
        }

        return filteredList;
    }

    public void setItems(Collection<String> items) {
        synchronized (allItems) {
            //Clear current
            allItems.clear();

            //Store if valid
            if(items != null && !items.isEmpty()) {
                // Items are copied, so later changes to the caller's collection have no effect.
                // Duplicates are kept. The sort uses natural String order, which is case-sensitive, so
                // "Zebra" sorts before "apple".
                allItems.addAll(items);
                //We sort to make it easier to read
                Collections.sort(allItems);
            }
        }

        //Make adapter aware something changed anyway
        notifyDataSetChanged();
    }
}
