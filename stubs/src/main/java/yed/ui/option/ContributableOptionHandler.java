// Stand-in for the yEd host class yed.ui.option.ContributableOptionHandler (yEd cannot be had here); written from the project's calls.
package yed.ui.option;

import java.util.ArrayList;
import java.util.List;

import y.option.OptionHandler;

/** An option handler to which several parties contribute their items and from which they take the values back. */
public class ContributableOptionHandler extends OptionHandler {

	/** A party with items in the handler. */
	public interface Contributor {
		/** Adds the party's items to the handler. */
		void installItems(OptionHandler oh);

		/** Takes the values of the party's items from the handler. */
		void commitValues(OptionHandler oh);

		/** Writes the party's current values into the handler's items. */
		void updateValues(OptionHandler oh);
	}

	private final List<Contributor> contributors = new ArrayList<Contributor>();

	public ContributableOptionHandler(String name) {
		super(name);
	}

	/** Adds the contributor, which installs its items at once. */
	public void addContributor(Contributor contributor) {
		contributors.add(contributor);
		contributor.installItems(this);
	}

	/** Has the contributors update their items, shows the editor and, on OK, has them commit the values. */
	public boolean showEditor() {
		for (Contributor contributor : contributors) {
			contributor.updateValues(this);
		}
		boolean confirmed = super.showEditor();
		if (confirmed) {
			for (Contributor contributor : contributors) {
				contributor.commitValues(this);
			}
		}
		return confirmed;
	}
}
