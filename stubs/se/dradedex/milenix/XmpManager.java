// Stand-in for the MileNix host API: the GPS position of an image, kept in its XMP sidecar
// (base name + ".xmp") through xmpcore.
package se.dradedex.milenix;

import com.adobe.internal.xmp.XMPConst;
import com.adobe.internal.xmp.XMPException;
import com.adobe.internal.xmp.XMPMeta;
import com.adobe.internal.xmp.XMPMetaFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Locale;

import se.dradedex.util.IO;

public class XmpManager {
	private final File sidecar;
	private double latitude;
	private double longitude;

	public XmpManager(File image) {
		sidecar = new File(image.getParentFile(), IO.baseName(image.getName()) + ".xmp");
	}

	public void setGpsLatitude(double latitude) {
		this.latitude = latitude;
	}

	public void setGpsLongitude(double longitude) {
		this.longitude = longitude;
	}

	public void save() throws IOException, XMPException {
		XMPMeta meta = XMPMetaFactory.create();
		meta.setProperty(XMPConst.NS_EXIF, "GPSLatitude", coordinate(latitude, 'N', 'S'));
		meta.setProperty(XMPConst.NS_EXIF, "GPSLongitude", coordinate(longitude, 'E', 'W'));
		try (OutputStream out = new FileOutputStream(sidecar)) {
			XMPMetaFactory.serialize(meta, out);
		}
	}

	/**
	 * XMP's degrees-and-minutes form, e.g. 59.5 gives "59,30.000000N".
	 */
	private static String coordinate(double value, char positive, char negative) {
		double abs = Math.abs(value);
		int degrees = (int) abs;
		return String.format(Locale.ROOT, "%d,%.6f%c", degrees, (abs - degrees) * 60, value < 0 ? negative : positive);
	}
}
