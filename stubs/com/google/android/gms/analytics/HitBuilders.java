// Stand-in for Google Play Services' analytics HitBuilders: builds the hit's parameter map.
package com.google.android.gms.analytics;

import java.util.HashMap;
import java.util.Map;

public class HitBuilders {

	public static class EventBuilder {
		private final Map<String, String> hit = new HashMap<String, String>();

		public EventBuilder(String category, String action) {
			hit.put("&t", "event");
			hit.put("&ec", category);
			hit.put("&ea", action);
		}

		public EventBuilder setLabel(String label) { hit.put("&el", label); return this; }
		public Map<String, String> build() { return new HashMap<String, String>(hit); }
	}

	public static class ScreenViewBuilder {
		private final Map<String, String> hit = new HashMap<String, String>();

		public ScreenViewBuilder() { hit.put("&t", "screenview"); }

		public ScreenViewBuilder setCustomDimension(int index, String dimension) { hit.put("&cd" + index, dimension); return this; }
		public Map<String, String> build() { return new HashMap<String, String>(hit); }
	}
}
