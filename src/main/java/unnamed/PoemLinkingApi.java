/*
 * Retrofit service interface for three POST endpoints that take no body. Each returns a Flowable
 * emitting a wrapped list of media entities, and Retrofit generates the implementation.
 */
package unnamed;

import com.huawei.poem.common.entity.MediaEntity;
import com.huawei.poem.foundation.http.HttpBaseResponse;

import java.util.List;

import io.reactivex.Flowable;
import retrofit2.http.POST;

public interface PoemLinkingApi {
    @POST("poemserver/linking/queryPicture")
    Flowable<HttpBaseResponse<List<MediaEntity>>> queryPictures();

    @POST("poemserver/linking/queryMusic")
    Flowable<HttpBaseResponse<List<MediaEntity>>> queryMusic();

    @POST("poemserver/linking/queryText")
    Flowable<HttpBaseResponse<List<MediaEntity>>> queryText();
}
