package unnamed;

import android.os.Parcelable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * Pager adapter for tabs built from a list of {@link TabEntry}.
 * 
 * @param <T> The base Fragment class to extend
 */
public class TabPagerAdapter<T extends BaseFragment> extends FragmentPagerAdapter {

	/**
	 * The caller's list is used directly. Positions index into it, so an out-of-range position
	 * throws IndexOutOfBoundsException.
	 */
	private List<TabEntry<T>> tabs;

	public TabPagerAdapter(FragmentManager fm, List<TabEntry<T>> tabs) {
		super(fm);
		this.tabs = tabs;
	}

	public String getTabTitle(int position) {
		return tabs.get(position).title;
	}

	public T getTabFragment(int position) {
		return tabs.get(position).fragment;
	}

	@Override
	public Fragment getItem(int position) {
		// The same fragment instance stored in the entry is returned on every call.
		return getTabFragment(position);
	}

	@Override
	public CharSequence getPageTitle(int position) {
		return getTabTitle(position);
	}

	@Override
	public int getCount() {
		return tabs.size();
	}

	@Override
	public Parcelable saveState() {
		//Nothing is saved
		return null;
	}

}
