package app.api;

public interface Marker {
	// Bu interface sadece bir işaretleyici görevi gorur. Herhangi bir metod içermez.
}
