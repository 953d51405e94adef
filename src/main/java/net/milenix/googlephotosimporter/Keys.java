/*
 * Names the metadata JSON fields. getKey returns the constant name, so each constant must match
 * the JSON spelling exactly.
 */
package net.milenix.googlephotosimporter;

import com.github.cliftonlabs.json_simple.JsonKey;

/**
 * Known keys in the metadata json files
 */
public enum Keys implements JsonKey {
	title, description, photoTakenTime, timestamp, geoData, latitude, longitude, altitude, people, name,
	/**
	 * Only liked has a default, false, which getBooleanOrDefault uses; every other key defaults to
	 * null.
	 */
	sharedAlbumComments, text, liked(false);

	private Object defaultValue = null;

	Keys(Object defaultValue) {
		this.defaultValue = defaultValue;
	}

	Keys() {
	}

	@Override
	public String getKey() {
		return name();
	}

	@Override
	public Object getValue() {
		return defaultValue;
	}
}
