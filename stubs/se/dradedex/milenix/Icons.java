// Stand-in for the MileNix host API: icons drawn from SVG resources with jsvg.
package se.dradedex.milenix;

import com.github.weisj.jsvg.SVGDocument;
import com.github.weisj.jsvg.parser.SVGLoader;
import com.github.weisj.jsvg.view.ViewBox;

import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.net.URL;

import javax.swing.Icon;
import javax.swing.ImageIcon;

public class Icons {
	/**
	 * The SVG resource at path next to owner, rendered at size x size.
	 */
	public static Icon get(Class<?> owner, String path, int size) {
		URL url = owner.getResource(path);
		SVGDocument document = url == null ? null : new SVGLoader().load(url);
		if (document == null) {
			throw new IllegalArgumentException("No SVG icon " + path + " next to " + owner.getName());
		}
		BufferedImage image = new BufferedImage(size, size, BufferedImage.TYPE_INT_ARGB);
		Graphics2D g = image.createGraphics();
		document.render(null, g, new ViewBox(size, size));
		g.dispose();
		return new ImageIcon(image);
	}
}
