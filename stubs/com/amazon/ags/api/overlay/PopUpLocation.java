// Stand-in for Amazon GameCircle's PopUpLocation (com.amazon.ags.api.overlay).
package com.amazon.ags.api.overlay;

public enum PopUpLocation {
	TOP_CENTER
}
