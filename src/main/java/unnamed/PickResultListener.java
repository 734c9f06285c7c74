/*
 * Receives a pick result as a list of Uris and a list of paths.
 */
package unnamed;

import android.net.Uri;

import java.util.List;

public interface PickResultListener {
    void onPicked(List<Uri> uris, List<String> paths);
}
