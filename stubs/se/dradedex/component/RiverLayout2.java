// Stand-in for the MileNix host API: lays components out left to right in rows; the constraint
// "br" starts a new row.
package se.dradedex.component;

import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

public class RiverLayout2 extends GridBagLayout {
	private int row;

	@Override
	public void addLayoutComponent(Component comp, Object constraints) {
		if ("br".equals(constraints)) {
			row++;
		}
		GridBagConstraints cell = new GridBagConstraints();
		cell.gridy = row;
		cell.anchor = GridBagConstraints.WEST;
		cell.insets = new Insets(3, 3, 3, 3);
		super.addLayoutComponent(comp, cell);
	}
}
