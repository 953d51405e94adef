// Stand-in for the MileNix host API: the host's trace log, here standard output.
package se.dradedex.milenix;

public class Tracer {
	private static final Tracer INSTANCE = new Tracer();

	public static Tracer getInstance() {
		return INSTANCE;
	}

	public void trace(String... parts) {
		System.out.println(String.join(" ", parts));
	}
}
