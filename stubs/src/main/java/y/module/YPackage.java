// Stand-in for the yFiles class y.module.YPackage (yFiles cannot be had here); written from the project's calls.
package y.module;

import java.io.InputStream;
import java.net.URL;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

import y.base.YCursor;
import y.base.YList;

/**
 * A named package of modules and sub-packages, read from an XML file in the stand-in's own format:
 * 
 * <pre>
 * &lt;package name="Clustering"&gt;
 *   &lt;package name="Algorithms"&gt;
 *     &lt;module name="Blondel" class="de.teltadex.algo.clustering.algorithms.modules.BlondelModule"/&gt;
 *   &lt;/package&gt;
 * &lt;/package&gt;
 * </pre>
 * 
 * Modules are made from their class (public no-argument constructor) when first asked for.
 */
public class YPackage {
	private String name;
	private final YList packages = new YList();
	private final Map<String, String> moduleClasses = new LinkedHashMap<String, String>();
	private final Map<String, YModule> modules = new LinkedHashMap<String, YModule>();

	/** Reads the package from the XML file at the URL. */
	public YPackage(URL url) {
		try (InputStream in = url.openStream()) {
			read(DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(in).getDocumentElement());
		} catch (Exception e) {
			throw new RuntimeException("cannot read module package " + url, e);
		}
	}

	private YPackage(Element element) {
		read(element);
	}

	private void read(Element element) {
		name = element.getAttribute("name");
		for (Node child = element.getFirstChild(); child != null; child = child.getNextSibling()) {
			if (child instanceof Element) {
				Element e = (Element) child;
				if (e.getTagName().equals("package")) {
					packages.add(new YPackage(e));
				} else if (e.getTagName().equals("module")) {
					moduleClasses.put(e.getAttribute("name"), e.getAttribute("class"));
				}
			}
		}
	}

	public String getName() {
		return name;
	}

	/** The sub-packages, as YPackage objects. */
	public YCursor getPackages() {
		return packages.cursor();
	}

	/** The names of the modules of this package (not of sub-packages), as Strings. */
	public YCursor getModuleNames() {
		YList names = new YList();
		for (String moduleName : moduleClasses.keySet()) {
			names.add(moduleName);
		}
		return names.cursor();
	}

	/** The module of that name, or null if there is none or its class cannot be instantiated. */
	public YModule getModule(String moduleName) {
		YModule module = modules.get(moduleName);
		String className = moduleClasses.get(moduleName);
		if (module == null && className != null) {
			try {
				module = (YModule) Class.forName(className).getDeclaredConstructor().newInstance();
				modules.put(moduleName, module);
			} catch (Exception | LinkageError e) {
				return null;
			}
		}
		return module;
	}
}
