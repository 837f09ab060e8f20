package sound;

import tasks.Task;

/**
 * Implementations report their source description asynchronously, as a Task yielding SourceInfo.
 */
public interface PatchSource {
    Task<SourceInfo> getInfo();
}
