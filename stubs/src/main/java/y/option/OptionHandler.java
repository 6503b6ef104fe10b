// Stand-in for the yFiles class y.option.OptionHandler (yFiles cannot be had here); written from the project's calls.
package y.option;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSpinner;
import javax.swing.JTextField;
import javax.swing.SpinnerNumberModel;

/**
 * Named settings of a module, in sections. An item holds a bool, an int, a double (each number optionally with
 * bounds) or an enum (a choice from an array; its value is the index). Handlers added with
 * {@link #addOptionHandler} are nested: the getters find items of the handler itself first, then of the
 * nested handlers, whatever section is in use. {@link #showEditor()} lets the user edit the values.
 */
public class OptionHandler {
	private static final int BOOL = 0, INT = 1, DOUBLE = 2, ENUM = 3;

	private static class Item {
		final String name;
		final int kind;
		Object value;
		Number min, max;
		int precision = -1;
		Object[] choices;

		Item(String name, int kind, Object value) {
			this.name = name;
			this.kind = kind;
			this.value = value;
		}
	}

	private final String name;
	private final Map<String, List<Item>> sections = new LinkedHashMap<String, List<Item>>();
	private final List<OptionHandler> nested = new ArrayList<OptionHandler>();
	private List<Item> currentSection;

	public OptionHandler(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	/** Items added from now on go into this section (made if new). */
	public void useSection(String section) {
		currentSection = sections.get(section);
		if (currentSection == null) {
			currentSection = new ArrayList<Item>();
			sections.put(section, currentSection);
		}
	}

	private Item add(Item item) {
		if (currentSection == null) {
			useSection(name);
		}
		currentSection.add(item);
		return item;
	}

	public void addBool(String name, boolean value) {
		add(new Item(name, BOOL, Boolean.valueOf(value)));
	}

	public void addInt(String name, int value) {
		add(new Item(name, INT, Integer.valueOf(value)));
	}

	public void addInt(String name, int value, int min, int max) {
		Item item = add(new Item(name, INT, Integer.valueOf(value)));
		item.min = Integer.valueOf(min);
		item.max = Integer.valueOf(max);
	}

	public void addDouble(String name, double value) {
		add(new Item(name, DOUBLE, Double.valueOf(value)));
	}

	public void addDouble(String name, double value, double min, double max) {
		addDouble(name, value, min, max, -1);
	}

	/** A bounded double shown with the given number of decimal places. */
	public void addDouble(String name, double value, double min, double max, int precision) {
		Item item = add(new Item(name, DOUBLE, Double.valueOf(value)));
		item.min = Double.valueOf(min);
		item.max = Double.valueOf(max);
		item.precision = precision;
	}

	/** A choice from the values (shown by their toString()); the default and the value are indices. */
	public void addEnum(String name, Object[] values, int defaultIndex) {
		Item item = add(new Item(name, ENUM, Integer.valueOf(defaultIndex)));
		item.choices = values.clone();
	}

	/** Nests a handler; its items are found through this one. */
	public void addOptionHandler(OptionHandler handler, String section) {
		nested.add(handler);
	}

	public boolean getBool(String name) {
		return ((Boolean) item(name).value).booleanValue();
	}

	public int getInt(String name) {
		return ((Integer) item(name).value).intValue();
	}

	public double getDouble(String name) {
		return ((Number) item(name).value).doubleValue();
	}

	/** The index of the chosen value. */
	public int getEnum(String name) {
		return ((Integer) item(name).value).intValue();
	}

	private Item item(String name) {
		Item item = find(name);
		if (item == null) {
			throw new IllegalArgumentException("no option item \"" + name + "\" in " + this.name);
		}
		return item;
	}

	private Item find(String name) {
		for (List<Item> section : sections.values()) {
			for (int i = section.size() - 1; i >= 0; i--) {
				if (section.get(i).name.equals(name)) {
					return section.get(i);
				}
			}
		}
		for (OptionHandler handler : nested) {
			Item item = handler.find(name);
			if (item != null) {
				return item;
			}
		}
		return null;
	}

	/**
	 * Shows a modal dialog with all items, section by section (nested handlers after the own sections): a check
	 * box for a bool, a combo box for an enum, a spinner for a bounded number and a text field for any other
	 * number. OK stores the edited values (unparsable text keeps the old value).
	 * 
	 * @return whether the user confirmed with OK
	 */
	public boolean showEditor() {
		final JDialog dialog = new JDialog((java.awt.Frame) null, name, true);
		final Map<Item, JComponent> editors = new LinkedHashMap<Item, JComponent>();
		JPanel content = new JPanel();
		content.setLayout(new BoxLayout(content, BoxLayout.Y_AXIS));
		addEditors(content, editors);
		final boolean[] confirmed = { false };
		JButton ok = new JButton("OK"), cancel = new JButton("Cancel");
		ok.addActionListener(e -> {
			confirmed[0] = true;
			dialog.dispose();
		});
		cancel.addActionListener(e -> dialog.dispose());
		JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
		buttons.add(ok);
		buttons.add(cancel);
		dialog.getContentPane().add(new JScrollPane(content), BorderLayout.CENTER);
		dialog.getContentPane().add(buttons, BorderLayout.SOUTH);
		dialog.getRootPane().setDefaultButton(ok);
		dialog.pack();
		dialog.setLocationRelativeTo(null);
		dialog.setVisible(true);
		if (confirmed[0]) {
			for (Map.Entry<Item, JComponent> entry : editors.entrySet()) {
				store(entry.getKey(), entry.getValue());
			}
		}
		return confirmed[0];
	}

	private void addEditors(JPanel content, Map<Item, JComponent> editors) {
		for (Map.Entry<String, List<Item>> section : sections.entrySet()) {
			if (section.getValue().isEmpty()) {
				continue;
			}
			JPanel panel = new JPanel(new GridBagLayout());
			panel.setBorder(BorderFactory.createTitledBorder(section.getKey()));
			GridBagConstraints c = new GridBagConstraints();
			c.insets = new Insets(2, 4, 2, 4);
			c.anchor = GridBagConstraints.WEST;
			c.gridy = 0;
			for (Item item : section.getValue()) {
				JComponent editor = editor(item);
				editors.put(item, editor);
				c.gridx = 0;
				c.weightx = 0;
				c.fill = GridBagConstraints.NONE;
				panel.add(new JLabel(item.name), c);
				c.gridx = 1;
				c.weightx = 1;
				c.fill = GridBagConstraints.HORIZONTAL;
				panel.add(editor, c);
				c.gridy++;
			}
			content.add(panel);
		}
		for (OptionHandler handler : nested) {
			handler.addEditors(content, editors);
		}
	}

	private static JComponent editor(Item item) {
		switch (item.kind) {
		case BOOL:
			return new JCheckBox("", ((Boolean) item.value).booleanValue());
		case ENUM:
			JComboBox<Object> combo = new JComboBox<Object>(item.choices);
			combo.setSelectedIndex(((Integer) item.value).intValue());
			return combo;
		default:
			if (item.min == null) {
				return new JTextField(String.valueOf(item.value), 10);
			}
			if (item.kind == INT) {
				int min = item.min.intValue(), max = item.max.intValue();
				int value = Math.max(min, Math.min(max, ((Integer) item.value).intValue()));
				return new JSpinner(new SpinnerNumberModel(value, min, max, 1));
			}
			double min = item.min.doubleValue(), max = item.max.doubleValue();
			double value = Math.max(min, Math.min(max, ((Double) item.value).doubleValue()));
			double step = (item.precision >= 0) ? Math.pow(10, -item.precision) : (max - min) / 100;
			JSpinner spinner = new JSpinner(new SpinnerNumberModel(value, min, max, step > 0 ? step : 1));
			if (item.precision >= 0) {
				StringBuilder pattern = new StringBuilder("0");
				for (int i = 0; i < item.precision; i++) {
					pattern.append(i == 0 ? ".0" : "0");
				}
				spinner.setEditor(new JSpinner.NumberEditor(spinner, pattern.toString()));
			}
			return spinner;
		}
	}

	private static void store(Item item, JComponent editor) {
		switch (item.kind) {
		case BOOL:
			item.value = Boolean.valueOf(((JCheckBox) editor).isSelected());
			break;
		case ENUM:
			item.value = Integer.valueOf(((JComboBox<?>) editor).getSelectedIndex());
			break;
		default:
			if (editor instanceof JSpinner) {
				Number n = (Number) ((JSpinner) editor).getValue();
				item.value = (item.kind == INT) ? (Object) Integer.valueOf(n.intValue()) : Double.valueOf(n.doubleValue());
			} else {
				String text = ((JTextField) editor).getText().trim();
				try {
					item.value = (item.kind == INT) ? (Object) Integer.valueOf(text) : Double.valueOf(text);
				} catch (NumberFormatException e) {
					// keep the old value
				}
			}
		}
	}
}
