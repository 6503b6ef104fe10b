package yed.feature.modules;

import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import y.base.YCursor;
import y.module.YModule;
import y.module.YPackage;
import y.option.OptionHandler;
import y.util.ResourceResolver;

import yed.AbstractApplicationFeature;
import yed.GraphEditorApplication;
import yed.feature.applicationsettings.ApplicationSettingsFeature;
import yed.ui.UIActionNode;
import yed.ui.UIApplicationNode;
import yed.ui.UIGroupNode;
import yed.ui.option.ContributableOptionHandler;

/**
 * Feature that installs all module actions into the menubar.
 */
public class ModuleFeature extends AbstractApplicationFeature {
	/**
	 * The section name for module related options.
	 */
	public static final String SECTION_MODULES = "MODULES";
	/**
	 * The option identifier for switching layout morphing on/off.
	 */
	public static final String LAYOUT_MORPHING = "LAYOUT_MORPHING";
	/**
	 * The option identifier for controlling whether or not the module settings should be shown.
	 */
	public static final String SHOW_OPTIONHANDLER = "SHOW_OPTIONHANDLER";
	/**
	 * The option identifier for controlling whether or not the module dialog should be modal.
	 */
	public static final String NONMODAL_DIALOG = "NONMODAL_DIALOG";
	
	
	/**
	 * Holds the installed YPackage instances in insertion order, which sets the order of the
	 * top-level menus; duplicates are not rejected.
	 */
	List packageList = new ArrayList();

	/**
	 * Installs the default yFiles module packages into the graph editor application and
	 * adds this feature supporting the option handling.
	 */
	public void installFeature() {
		// Packages must be installed before installActions reads them through getModulePackages.
		installDefaultPackages();
		ApplicationSettingsFeature asf = (ApplicationSettingsFeature)
		GraphEditorApplication.getInstance().getFeature(ApplicationSettingsFeature.class);
		// Adds the module options to the application settings; this assumes
		// ApplicationSettingsFeature is already registered, otherwise the cast result is null and
		// this call fails.
		asf.getApplicationOptionHandler().addContributor(new ModuleApplicationSetting());
	}

	/**
	 * Adds actions for each package name to the {@link UIApplicationNode}.
	 * @param uiNode the top level ui application node.
	 */
	public void installActions(UIApplicationNode uiNode) {
		// Action resources must be installed before the actions are created from them.
		installActionResources();
		
		// Looks up the registered ModuleFeature instead of using this, so the packages come from
		// the application's registered instance.
		ModuleFeature mf = (ModuleFeature)GraphEditorApplication.getInstance()
		                         .getFeature(ModuleFeature.class);
		for (Iterator iter = mf.getModulePackages(); iter.hasNext(); ) {
			YPackage modulePackage = (YPackage)iter.next();
			UIGroupNode packageNode = createUIPackageNode(modulePackage,modulePackage.getName());
			
			uiNode.getMenubarNode().addNode(packageNode);
		}
		
	}

	/**
	 * Builds the menu tree depth-first: subpackages come before the package's own modules. Each
	 * action name is a dotted path, for example a module "m" in subpackage "b" of "a" gets
	 * "a.b.m".
	 */
	private UIGroupNode createUIPackageNode(YPackage modulePackage, String prefix) {
		UIGroupNode packageNode = new UIGroupNode(prefix);
		
		// recursively add packages
		YCursor cursor = modulePackage.getPackages();
		while (cursor.ok()) {
			YPackage subPackage = (YPackage)cursor.current();
			UIGroupNode subPackageNode = createUIPackageNode(subPackage, prefix+'.'+subPackage.getName());
			packageNode.addNode(subPackageNode);
			cursor.next();
		}
		
		// add menu entry for each module
		cursor = modulePackage.getModuleNames();
		while (cursor.ok()) {
			String name = (String)cursor.current();
			
			YModule module = modulePackage.getModule(name);
			
			// A module name that cannot be resolved ends the whole menu build with an exception;
			// it is never skipped.
			if (module != null) {
				// register the resources of the module class
				GraphEditorApplication.getInstance().getResourceManager().addResource(module.getClass().getName());
				
				ExecuteModuleAction action = new ExecuteModuleAction(getGraphEditor(),module,prefix+'.'+name);
				
				packageNode.addNode(new UIActionNode(action));
			} else {
				throw new RuntimeException("Error during initialization of "+prefix+"."+name);
			}
			cursor.next();
		}
		return packageNode;
	}

	/**
	 * Adds the package to the set of installed packages.
	 * @param modulePackage The package to add.
	 */
	public void addModulePackage(YPackage modulePackage) {
		packageList.add(modulePackage);
	}

	/**
	 * Removes the package from the set of installed packages.
	 * @param modulePackage The package to remove.
	 */
	public void removeModulePackage(YPackage modulePackage) {
		packageList.remove(modulePackage);
	}
	
	/**
	 * Returns an iterator of all {@link YPackage} instances that are installed into the graph editor.
	 * @return an iterator of all {@link YPackage} instances that are installed into the graph editor.
	 */
	public Iterator getModulePackages() {
		// Callers get a read-only iterator, so packages can only change through add and remove.
		return Collections.unmodifiableList(packageList).iterator();
	}
	
	/**
	 * Installs the layout, tools and clustering module packages that can be resolved as resources.
	 */
	protected void installDefaultPackages() {
		// Each resource is looked up under its plain name, then under the .yedlite prefix, then on
		// the classpath path. A package whose file cannot be found is simply left out.
		String prefix = ".yedlite";
		
		URL url = ResourceResolver.getResource("layout-modules.xml",prefix+"/layout-modules.xml","yed/feature/modules/resource/layout-modules.xml");
		if (url != null) {
			addModulePackage(new YPackage(url));
		}
		
		url = ResourceResolver.getResource("tools-modules.xml",prefix+"/tools-modules.xml","yed/feature/modules/resource/tools-modules.xml");
		if (url != null) {
			addModulePackage(new YPackage(url));
		}
		
		url = ResourceResolver.getResource("clustering-modules.xml",prefix+"/clustering-modules.xml","yed/feature/modules/resource/clustering-modules.xml");
		if (url != null) {
			addModulePackage(new YPackage(url));
		}
	}


	
	class ModuleApplicationSetting implements ContributableOptionHandler.Contributor {
		
		public void installItems(OptionHandler oh) {
			// All three options go into the MODULES section, and their keys must match those read
			// in commitValues.
			oh.useSection(SECTION_MODULES);
			
			oh.addBool(SHOW_OPTIONHANDLER, showModuleOptionsEnabled);
			oh.addBool(NONMODAL_DIALOG, nonModalDialogEnabled);
			oh.addBool(LAYOUT_MORPHING, layoutMorphingEnabled);
		}
		
		public void commitValues(OptionHandler oh) {
			layoutMorphingEnabled = oh.getBool(LAYOUT_MORPHING);
			nonModalDialogEnabled = oh.getBool(NONMODAL_DIALOG);
			showModuleOptionsEnabled = oh.getBool(SHOW_OPTIONHANDLER);
		}
		
		/**
		 * Left empty, so changes made to the fields in other ways are not written back to the
		 * handler.
		 */
		public void updateValues(OptionHandler oh) {
		}
	}
	
	boolean layoutMorphingEnabled = true;
	
	/**
	 * Returns whether or not layout morphing is enabled.
	 * Default is enabled.
	 */
	public boolean isLayoutMorphingEnabled() {
		return layoutMorphingEnabled;
	}
	
	boolean nonModalDialogEnabled = true;
	
	/**
	 * Returns whether or not non-modal dialogs should be used.
	 * Default is enabled.
	 */
	public boolean isNonModalDialogEnabled() {
		return nonModalDialogEnabled;
	}
	
	boolean showModuleOptionsEnabled = true;
	
	/**
	 * Returns whether or not module options should be displayed.
	 * Default is enabled.
	 */
	public boolean isShowModuleSettingsEnabled() {
		return showModuleOptionsEnabled;
	}
}
