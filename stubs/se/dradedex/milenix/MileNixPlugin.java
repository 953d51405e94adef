// Stand-in for the MileNix host API: what the host calls on a plug-in.
package se.dradedex.milenix;

public interface MileNixPlugin {
	void init(PluginContext context);
}
