/*
 * Declares one call returning a Task that completes with SourceInfo.
 */
package sound;

import com.google.android.gms.tasks.Task;

public interface PatchSource {
    Task<SourceInfo> getInfo();
}
