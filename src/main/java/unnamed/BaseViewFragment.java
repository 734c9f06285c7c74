/*
 * Fragment base that sets itself as the MediaDownloader listener while its view exists and clears
 * it when the view is destroyed. Its three download callbacks are empty, so subclasses override
 * only the ones they need.
 */
package unnamed;

import android.os.Bundle;
import android.view.View;

import com.huawei.poem.foundation.view.EventBusFragment;

public abstract class BaseViewFragment extends EventBusFragment implements MediaDownloader.DownloadListener {

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {

        // Registration happens before super.onViewCreated runs.
        MediaDownloader.getInstance().setListener(this);

        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onDestroyView() {
        // Null is passed here, before super.onDestroyView, to undo the registration made in
        // onViewCreated.
        MediaDownloader.getInstance().setListener(null);
        super.onDestroyView();
    }

    @Override
    public void onProgress(int progress, int max, String path) {

    }

    @Override
    public void onError(int code, String msg) {

    }

    @Override
    public void onDownloaded(int finishedNum, String path) {

    }
}
