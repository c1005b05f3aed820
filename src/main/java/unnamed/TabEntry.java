/*
 * Pairs one fragment with the title used as its page title.
 */
package unnamed;

public class TabEntry<T extends BaseFragment> {

	public String title;
	public T fragment;

	public TabEntry(T fragment, String title) {
		this.fragment = fragment;
		this.title = title;
	}

}
