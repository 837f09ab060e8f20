// Stand-in for the description that a PatchSource reports.
package sound;

public final class SourceInfo {
}
