// Stand-in for the yEd host class yed.feature.applicationsettings.ApplicationSettingsFeature (yEd cannot be had here);
// written from the project's calls.
package yed.feature.applicationsettings;

import yed.AbstractApplicationFeature;
import yed.ui.option.ContributableOptionHandler;

/** The feature that holds the application settings, to which other features contribute their options. */
public class ApplicationSettingsFeature extends AbstractApplicationFeature {
	private final ContributableOptionHandler applicationOptionHandler = new ContributableOptionHandler("Settings");

	/** Returns the handler of the application settings. */
	public ContributableOptionHandler getApplicationOptionHandler() {
		return applicationOptionHandler;
	}
}
