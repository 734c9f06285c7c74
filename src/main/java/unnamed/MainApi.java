package unnamed;

import com.huawei.poem.update.entity.ForceUpdateEntity;

import io.reactivex.Flowable;
import retrofit2.adapter.rxjava2.Result;
import retrofit2.http.POST;

/**
 * App-wide endpoints.
 */
public interface MainApi {

    /**
     * Asks the server whether this version must be updated.
     *
     * @return forceUpdateObservable
     */
    @POST("poemserver/update/getForceUpdate")
    Flowable<Result<ForceUpdateEntity>> fetch();
}
